/*
 * Handles only message 0. It rebuilds the tweet adapter, sets it on the static list view and
 * applies lastQuery as the list background.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.os.Handler;
import android.os.Message;

// updates the layout
final class ListHandler extends Handler {
	final TwitterPlugin plugin;

	ListHandler(TwitterPlugin plugin) {
		this.plugin = plugin;
	}

	public final void handleMessage(Message msg) {

		switch (msg.what) {

		case 0:

			// The flag is true only when lastQuery is non-empty, which means an image path was
			// stored.
			plugin.adapter = new TweetAdapter(plugin, plugin.tweets,
					!plugin.lastQuery.equalsIgnoreCase(""));

			TwitterPlugin.listView.setAdapter(plugin.adapter);

			TwitterPlugin.setListBackground(plugin.lastQuery);
		}
	}
}
