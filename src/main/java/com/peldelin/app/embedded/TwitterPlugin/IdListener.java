/*
 * Parses the id element's text as a long and stores it as the count on the shared settings.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.sax.EndTextElementListener;

final class IdListener implements EndTextElementListener {
	final FeedParser feed;
	final SearchSettings user;

	IdListener(FeedParser feed, SearchSettings user) {
		this.feed = feed;
		this.user = user;
	}

	/**
	 * A non-numeric body throws NumberFormatException, so FeedParser.parse returns null.
	 */
	public final void end(String body) {
		user.setCount(Long.parseLong(body));
	}
}
