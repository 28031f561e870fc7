package com.peldelin.app.embedded.ImagesPlugin;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class FeedLoadThread extends Thread
{
	final ImagesPlugin plugin;
	
	
	FeedLoadThread(ImagesPlugin plugin) {
		this.plugin = plugin;
	}
	
	
	/**
	 * Runs off the main thread. With no items only the dialog is dismissed
	 * and no grid is shown.
	 */
	public final void run() {
		// parse feed
		ImagesPlugin host = plugin;
		RssFeed feed = new RssFeed(host.widgetConfig.getXmlData());
		feed.parse();
		// is feed loaded from web?
		if (feed.getFeedUrl().length() > 0) {
			// Online, a remote feed url overrides a valid cache; offline, the cache is still used.
			if (host.online)
				host.cacheValid = false;
		}
		// is cache available?
		if (host.cacheValid) {
			// read cache
			try {
				ObjectInputStream stream = new ObjectInputStream(new FileInputStream(host.galleryDir + "/cache.data"));
				// A failed read leaves items as it was.
				host.items = (ArrayList)stream.readObject();
				stream.close();
			}
			catch (Exception ignore) { }
		}
		else {
			// get items
			host.items = feed.getItems();
			// load items from the remote feed
			if (feed.getFeedUrl().length() > 0) {
				FeedFetcher fetcher = new FeedFetcher(feed.getFeedUrl());
				// Remote items replace the inline ones entirely.
				host.items = fetcher.parseItems();
			}
		}
		// show gallery (gallery ready message)
		if (host.items.size() > 0)
			host.handler.sendEmptyMessage(host.MSG_GALLERY_READY);
		else
			if (host.progressDialog != null)
				host.progressDialog.dismiss();
	}
	
	
}
