/*
 * Takes the picture bytes from the bytes extra and sends them as the picture parameter of an
 * asynchronous POST to me/photos through RequestManager. The activity then waits for handler
 * message 1 before it finishes.
 */
package com.peldelin.app.embedded.CameraPlugin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.peldelin.app.embedded.CameraPlugin.sharing.request.OAuthProvider;
import com.peldelin.app.embedded.CameraPlugin.sharing.request.RequestManager;

/**
 * Receives the picture from the share menu and posts it to the user's Facebook photos; closes
 * once the request is done and the session is logged out.
 */
public class CameraFacebookSharing extends Activity {
	OAuthProvider session;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// Only message 1 closes the activity; any other value of what is ignored.
			if (message.what == 1) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = new OAuthProvider();
		Bundle params = new Bundle();
		params.putByteArray("picture", getIntent().getByteArrayExtra("bytes"));
		new RequestManager(session).requestAsync("me/photos", params, "POST", new FacebookSharingCallback(this, (byte) 0));
	}
}
