/*
 * Callback that a request thread invokes once a request finishes without an I/O exception.
 */
package com.peldelin.app.embedded.CameraPlugin.sharing.request;

public interface FacebookSharingListener {
	public void onRequestDone();
}
