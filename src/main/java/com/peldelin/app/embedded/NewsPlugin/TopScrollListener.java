/*
 * Calls NewsPlugin.refreshFromTop when the list returns to its first row after leaving it. The
 * shared plugin flag scrolledDown is set while the first visible row is past 0 and cleared after
 * each refresh.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.widget.AbsListView;

final class TopScrollListener implements AbsListView.OnScrollListener {
	final NewsPlugin plugin;

	TopScrollListener(NewsPlugin plugin) {
		this.plugin = plugin;
	}

	@Override public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

	}

	@Override public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (plugin.listView.getFirstVisiblePosition() == 0 && plugin.scrolledDown) {
			NewsPlugin.refreshFromTop(plugin);
			plugin.scrolledDown = false;
		} else if (plugin.listView.getFirstVisiblePosition() > 0) {
			plugin.scrolledDown = true;
		}
	}
}
