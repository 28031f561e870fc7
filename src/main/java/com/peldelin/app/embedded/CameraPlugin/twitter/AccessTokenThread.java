package com.peldelin.app.embedded.CameraPlugin.twitter;

import twitter4j.User;
import twitter4j.http.AccessToken;

/**
 * Worker thread that exchanges the verifier for a Twitter access token,
 * stores the session and reports the result to the handler of the
 * {@link TwitterSession}.
 */
final class AccessTokenThread extends Thread {
	final TwitterSession session;
	final String verifier;
	
	/**
	 * @param session
	 * Session that holds the OAuth provider, consumer and handler.
	 * @param verifier
	 * String that is needed for generating the access token.
	 */
	AccessTokenThread(TwitterSession session,String verifier) {
		this.session=session;
		this.verifier=verifier;
	}
	
	/**
     * Retrieves the access token, saves it with the user name and sends a message
     * to the session's handler; the message's what is 0 on success and 1 on failure.
     */
	public final void run() {
		// what becomes 0 only after every step, including saving the session, finishes; any
		// exception leaves it at 1.
		int what=1;
		try {
			session.provider.retrieveAccessToken(session.consumer,verifier);
			// session.token is set here, before applyToken() and the user lookup that follow.
			session.token=new AccessToken(session.consumer.getToken(), session.consumer.getTokenSecret());
			session.applyToken();
			User userinfo = session.twitter.verifyCredentials();
			session.preferences.saveSession(session.token, userinfo.getName());
			what = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// arg1 2 marks the access-token result for TwitterHandler; no obj is attached.
		session.handler.sendMessage(session.handler.obtainMessage(what, 2, 0));
	}
}
