/*
 * Reloads tweets when scrolling settles back at the top after having left it, using the plugin's
 * busy flag to mark that the list was scrolled away.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {
	final TwitterPlugin plugin;

	ScrollListener(TwitterPlugin plugin) {
		this.plugin = plugin;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// For example, scrolling to row 3 sets busy to true. Returning to row 0 calls loadTweets
		// once and clears busy, so later events at the top do nothing.
		if (TwitterPlugin.listView.getFirstVisiblePosition() == 0 && plugin.busy) {
			plugin.loadTweets();
			plugin.busy = false;
		} else if (TwitterPlugin.listView.getFirstVisiblePosition() > 0) {
			plugin.busy = true;
		}
	}
}
