// Stand-in for the push (C2DM) client library's base service: hands the push service's RECEIVE and
// REGISTRATION intents to onMessage, onRegistered and onError. The push service itself is not rebuilt.
package com.google.android.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class C2DMBaseReceiver extends IntentService {
	public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	public C2DMBaseReceiver(String senderId) {
		super(senderId);
	}

	protected abstract void onMessage(Context context, Intent intent);

	public abstract void onRegistered(String registrationId);

	public abstract void onError(String error);

	@Override
	protected void onHandleIntent(Intent intent) {
		if (RECEIVE.equals(intent.getAction())) {
			onMessage(this, intent);
		} else if (REGISTRATION.equals(intent.getAction())) {
			// An unregistered reply calls nothing here; the library's receiver passes it to
			// onUnregistered.
			if (intent.getStringExtra("error") != null) {
				onError(intent.getStringExtra("error"));
			} else if (intent.getStringExtra("registration_id") != null) {
				onRegistered(intent.getStringExtra("registration_id"));
			}
		}
	}
}
