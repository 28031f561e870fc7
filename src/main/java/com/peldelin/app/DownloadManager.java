/*
 * Process-wide singleton that starts cache downloads for widgets.
 */
package com.peldelin.app;

/**
 * Downloads files into the cache folders of widgets.
 */
final class DownloadManager {
	private static DownloadManager instance;

	static synchronized DownloadManager getInstance() {
		if (instance == null) instance = new DownloadManager();
		return instance;
	}

	/**
	 * Starts the download of url into the widget's cache folder, named by the MD5 of the address.
	 */
	final void register(String url, AppSettings widget) {
		// The download runs on its own thread with no listener, so nothing reports back when it
		// finishes. The folder is the widget's title, which the parser set to the cache root.
		new DownloadTask(url, widget.getTitle() + "/" + AdBannerView.md5(url), null).start();
	}
}
