/*
 * Callback contract for a download: show, hide, and onLoaded receiving a path.
 */
package com.peldelin.app;

public interface DownloadListener
{

	void show();

	void hide();

	void onLoaded(String path);

}
