/*
 * Stores the text of the background element as the filter on the settings object that
 * FeedParser.parse fills in; ImageLoadThread later fetches that value as an image URL.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.sax.EndTextElementListener;

final class BackgroundListener implements EndTextElementListener {
	final FeedParser feed;
	final SearchSettings user;

	BackgroundListener(FeedParser feed, SearchSettings user) {
		this.feed = feed;
		this.user = user;
	}

	public final void end(String body) {
		user.setFilter(body);
	}
}
