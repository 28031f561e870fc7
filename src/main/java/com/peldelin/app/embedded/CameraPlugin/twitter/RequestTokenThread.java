package com.peldelin.app.embedded.CameraPlugin.twitter;

/**
 * Worker thread that requests a Twitter request token and passes the
 * resulting authorization URL to the handler of the {@link TwitterSession}.
 */
final class RequestTokenThread extends Thread {
	final TwitterSession session;
	
	/**
	 * Creates the thread for the given session.
	 * @param session
	 * Session that holds the OAuth provider, consumer and handler.
	 */
    RequestTokenThread(TwitterSession session) {
    	this.session=session;
    }

    /**
     * Retrieves the request token URL and sends it to the session's handler;
     * the message's what is 0 on success and 1 on failure.
     */
	public final void run() {
		// what stays 0 unless the call throws; arg1 1 tells TwitterHandler that obj carries the
		// URL.
		int what=0;
		// On failure url stays "" and is still sent as obj.
		String url="";
		try{
			// This callback prefix must match the one TwitterWebViewClient intercepts.
			url=session.provider.retrieveRequestToken(session.consumer, "twitterapp://connect");
		}catch (Exception e) {
			e.printStackTrace();
			what=1;
		}
		session.handler.sendMessage(session.handler.obtainMessage(what, 1, 0, url));
	}
}
