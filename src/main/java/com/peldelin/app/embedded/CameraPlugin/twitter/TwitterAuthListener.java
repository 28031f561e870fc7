package com.peldelin.app.embedded.CameraPlugin.twitter;

/**
 * Forwards the results of the authorization dialog to the Twitter session.
 */
final class TwitterAuthListener implements TwitterSharingListener {
	final TwitterSession session;
	TwitterAuthListener(TwitterSession session) {
		this.session=session;
	}

	@Override
	public final void onFailure() {
		session.listener.onFailure();		
	}

	@Override
	public final void onTokenReceived(String verifier) {
		// The callback URL from the dialog goes to the session, which takes its oauth_verifier for
		// the access-token request.
		session.requestAccessToken(verifier);
	}
}
