/*
 * Receives results from the token worker threads and dismisses the session dialog. It then reports
 * failure, opens the login dialog with the request-token URL, or reports a received token.
 */
package com.peldelin.app.embedded.CameraPlugin.twitter;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for Twitter authentication session
 * 
 */
final class TwitterHandler extends Handler {
	final TwitterSession session;
	
	TwitterHandler(TwitterSession session) {
		this.session=session;
	}

	@Override
	public final void handleMessage(Message msg) {
		session.dialog.dismiss();
		// A what of 1 means failure; arg1 is 1 for the request-token step and 2 for the
		// access-token step.
		if (msg.what == 1) {
			if (msg.arg1 == 1) {
				session.listener.onFailure();
			}
			else {
				session.listener.onFailure();
			}
		}
		else {
			if (msg.arg1 == 1) {
				session.showLoginDialog((String) msg.obj);
			}
			else {
				session.listener.onTokenReceived("");
			}
		}
	}
}
