/*
 * Parses the widget's XML feed into plugin.mediaItems off the UI thread and stamps each item with
 * the widget's selected index. It then deletes each file in the video cache folder that matches no
 * video item in the feed. On success it sends message 3 to the plugin handler, and any exception
 * goes to reportError instead.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import java.io.File;

final class CacheCleanupThread extends Thread {
	final MediaPlugin plugin;
	
	CacheCleanupThread(final MediaPlugin plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public final void run() {
		try {
			FeedParser parser = new FeedParser(plugin.widget.getXmlData());
			parser.parse();
			plugin.mediaItems = parser.getItems();
			for (int cnt = 0; cnt < plugin.mediaItems.size(); cnt++) {
				plugin.mediaItems.get(cnt).setPosition(plugin.widget.getSelectedIndex());
			}
			// remove cached videos that are no longer in the feed
		    String[] cachedEntries = new File(plugin.cachePath + "/video").list();
			String mediaURL = "";
			// list() returns null when the folder is missing or unreadable, and then nothing is
			// deleted.
			if (cachedEntries != null) {
				int push = 0;
				while (push < cachedEntries.length) {
					String currentMedia = cachedEntries[push];
					boolean isInFeed = false;
					for (int sin = 0; sin < plugin.mediaItems.size(); sin++) {
						if ((plugin.mediaItems.get(sin) != null) && (plugin.mediaItems.get(sin).getType() == MediaType.VIDEO)) {
							mediaURL = plugin.mediaItems.get(sin).getUrl();
							// A cached name is the MD5 hex of the URL plus the URL's extension;
							// for example, a URL ending "clip.mp4" maps to md5Hex(url) + ".mp4".
							String cachedMediaName = MediaPlugin.md5Hex(mediaURL) + mediaURL.substring(mediaURL.lastIndexOf("."));
							if (currentMedia.equals(cachedMediaName)) {
								isInFeed = true;
							}
						}
					}
					if (!isInFeed) {
						new File(plugin.cachePath + "/video/" + currentMedia).delete();
					}
					push++;
				}
			}
			plugin.handler.sendEmptyMessage(3);
		} catch (final Exception e) {
			plugin.reportError("Mediaplugin.create().Thread.run()", e);
		}
	}
}
