/*
 * Reads the picture path and the widget from the intent, then builds a TwitterSession with the
 * keys below and a TwitterSharingCallback. When TwitterPreferences holds a token it sends handler
 * message 1 at once; otherwise it starts the OAuth sign-in. startUpload runs TwitterUploadTask.
 */
package com.peldelin.app.embedded.CameraPlugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import com.peldelin.app.AppSettings;
import com.peldelin.app.embedded.CameraPlugin.twitter.TwitterPreferences;
import com.peldelin.app.embedded.CameraPlugin.twitter.TwitterSession;

/**
 * Receives the picture from the share menu and posts it to Twitter: signs in first when no token
 * is stored, then uploads the picture and posts its link.
 */
public class CameraTwitterSharing extends Activity {
	// The app's keys at Twitter and at the image host.
	String consumerKey = "peldelin-consumer-key";
	String consumerSecret = "peldelin-consumer-secret";
	String apiSecret = "peldelin-image-host-key";
	Handler handler = new TwitterMessageHandler(this);
	TwitterSession twitterSession;
	String message;
	String path;
	AppSettings widget;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		path = getIntent().getStringExtra("path");
		widget = (AppSettings) getIntent().getSerializableExtra("widget");
		twitterSession = new TwitterSession(this, consumerKey, consumerSecret, new TwitterSharingCallback(this));
		// A stored token skips sign-in; TwitterSession's constructor has already applied the same
		// token to its client.
		if (new TwitterPreferences(this).getToken() != null) {
			handler.sendEmptyMessage(1);
		} else {
			twitterSession.authorize();
		}
	}

	void startUpload() {
		new TwitterUploadTask(this, (byte) 0).execute();
	}
}
