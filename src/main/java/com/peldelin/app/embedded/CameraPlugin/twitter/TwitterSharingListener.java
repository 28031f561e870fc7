package com.peldelin.app.embedded.CameraPlugin.twitter;

/**
 * Callback interface for applications that want to be notified if Twitter 
 * call is succeeded or failed and/or token has been received.
 * It is only used in case of error or requesting of authorization token.
 *
 */
public interface TwitterSharingListener {

	public void onFailure();
	
	/**
	 * Gets the full callback URL from the dialog, or "" from TwitterHandler after the access token
	 * is saved.
	 */
	public void onTokenReceived(String url);
	
}
