/*
 * Runs one provider request on its own thread. The listener's onRequestDone is called only when
 * the request returns normally; I/O failures end the thread without notifying anyone.
 */
package com.peldelin.app.embedded.CameraPlugin.sharing.request;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class RequestThread extends Thread {
	final RequestManager requester;
	final String url;
	final Bundle params;
	final String method;
	final FacebookSharingListener callback;
	final Object data;
	
	RequestThread(RequestManager requester,String url,Bundle params,String method,FacebookSharingListener callback) {
		this.requester=requester;
		this.url=url;
		this.params=params;
		this.method=method;
		this.callback=callback;
		this.data=null;
	}
	
	@Override
	public void run() {
		try {
			requester.provider.request(url, params, method);
			// Reached only after request returns, so the callback runs on this worker thread
			// rather than the caller's.
			callback.onRequestDone();
		} catch (FileNotFoundException e) {
			// failed requests are not reported to the callback
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		} 
	}
}
