/*
 * Refreshes the plugin once each time the list comes back to row 0 after a scroll down. Each
 * scroll state change checks the first visible position; any position above 0 arms scrolledDown on
 * the plugin for the next return.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.widget.AbsListView;

final class TopScrollWatcher implements AbsListView.OnScrollListener {
	final NewsPlugin plugin;

	TopScrollWatcher(NewsPlugin plugin) {
		this.plugin = plugin;
	}

	@Override public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {}

	@Override public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (plugin.listView.getFirstVisiblePosition() == 0 && plugin.scrolledDown) {
			NewsPlugin.refreshFromTop(plugin);
			plugin.scrolledDown = false;
		} else if (plugin.listView.getFirstVisiblePosition() > 0) {
			plugin.scrolledDown = true;
		}
	}
}
