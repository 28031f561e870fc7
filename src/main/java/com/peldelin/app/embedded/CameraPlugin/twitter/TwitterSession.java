/*
 * Pairs signpost's OAuth provider and consumer with twitter4j's client for one set of app keys. A
 * token stored in TwitterPreferences is applied at construction, so updateStatus works without a
 * sign-in. Otherwise authorize shows the progress dialog and starts RequestTokenThread,
 * showLoginDialog opens TwitterDialog with a TwitterAuthListener, and requestAccessToken hands the
 * callback's verifier to AccessTokenThread. Those threads and the listener are given this session.
 */
package com.peldelin.app.embedded.CameraPlugin.twitter;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.basic.DefaultOAuthProvider;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;
import twitter4j.http.AccessToken;

/**
 * Twitter session of the sharing screen: OAuth sign-in in the login dialog, the stored access
 * token and the status update.
 */
public final class TwitterSession {
	OAuthProvider provider;
	OAuthConsumer consumer;
	AccessToken token;
	Twitter twitter;
	TwitterPreferences preferences;
	Handler handler = new TwitterHandler(this);
	ProgressDialog dialog;
	TwitterSharingListener listener;
	private Context context;

	public TwitterSession(Context context, String consumerKey, String consumerSecret, TwitterSharingListener listener) {
		this.context = context;
		this.listener = listener;
		preferences = new TwitterPreferences(context);
		// Twitter's OAuth addresses are twitter4j's settings (twitter4j.properties).
		Configuration conf = new ConfigurationBuilder().build();
		// All three endpoint URLs come from twitter4j's configuration, so signpost and twitter4j
		// use the same endpoints.
		provider = new DefaultOAuthProvider(conf.getOAuthRequestTokenURL(), conf.getOAuthAccessTokenURL(), conf.getOAuthAuthorizationURL());
		consumer = new DefaultOAuthConsumer(consumerKey, consumerSecret);
		twitter = new TwitterFactory().getOAuthAuthorizedInstance(consumerKey, consumerSecret);
		// This is null when nothing is stored, and the client then has no access token until
		// applyToken runs with one.
		token = preferences.getToken();
		if (token != null) {
			applyToken();
		}
		// Created once here and shown again by each call to authorize or requestAccessToken.
		dialog = new ProgressDialog(context);
		dialog.setMessage("Loading...");
	}

	void applyToken() {
		twitter.setOAuthAccessToken(token);
	}

	/**
	 * Asks for a request token; the login dialog follows with its authorization page.
	 */
	public void authorize() {
		dialog.show();
		new RequestTokenThread(this).start();
	}

	/**
	 * Gets the callback URL of the login dialog and exchanges its oauth_verifier for the access token.
	 */
	void requestAccessToken(String url) {
		dialog.show();
		// getQueryParameter gives null when the URL has no oauth_verifier, and that null goes to
		// the thread as it is.
		new AccessTokenThread(this, Uri.parse(url).getQueryParameter("oauth_verifier")).start();
	}

	void showLoginDialog(String url) {
		new TwitterDialog(context, url, new TwitterAuthListener(this)).show();
	}

	public String getUsername() {
		return preferences.getUserName();
	}

	public void updateStatus(String status) throws TwitterException {
		// Failures reach the caller as TwitterException.
		twitter.updateStatus(status);
	}
}
