/*
 * Background thread that fetches the image named by the plugin's filter into the cache, stores the
 * returned local path as lastQuery, then dismisses the progress dialog and sends message 0.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.os.Handler;

final class ImageLoadThread extends Thread {
	final TwitterPlugin plugin;
	final ImageCache imageCache;
	final Handler handler;

	ImageLoadThread(TwitterPlugin plugin, ImageCache imageCache,
			Handler handler) {
		this.plugin = plugin;
		this.imageCache = imageCache;
		this.handler = handler;
	}

	public final void run() {
		try {
			// An empty filter skips the fetch and leaves lastQuery unchanged. fetchImage itself
			// sends message 1 on the same handler first. Exceptions are swallowed, so the dialog
			// is still dismissed and message 0 is still sent.
			if (!plugin.searchSettings.getFilter().equalsIgnoreCase("")) {
				plugin.lastQuery = imageCache.fetchImage(
						plugin.searchSettings.getFilter(), handler);
			}
		} catch (Exception e) {

		}

		plugin.progressDialog.dismiss();
		handler.sendEmptyMessage(0);
	}
}
