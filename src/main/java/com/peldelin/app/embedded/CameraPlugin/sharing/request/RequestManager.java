/*
 * Holds an OAuth provider and, for each asynchronous call, starts a new RequestThread that reads
 * that provider back through this manager.
 */
package com.peldelin.app.embedded.CameraPlugin.sharing.request;

import android.os.Bundle;

/**
 * RequestManager runs API calls on a background thread
 * 
 *
 */
public final class RequestManager {
	OAuthProvider provider;
	
	public RequestManager(OAuthProvider provider){
		this.provider=provider;
	}

	public final void requestAsync(String url, Bundle parameters,String method,FacebookSharingListener callback) {
		new RequestThread(this, url, parameters, method, callback).start();
	}
}
