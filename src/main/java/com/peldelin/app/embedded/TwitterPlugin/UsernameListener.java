/*
 * Stores the username element's text as the user on the settings object that FeedParser.parse
 * returns.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.sax.EndTextElementListener;

final class UsernameListener implements EndTextElementListener {
	final FeedParser feed;
	final SearchSettings user;

	UsernameListener(FeedParser feed, SearchSettings user) {
		this.feed = feed;
		this.user = user;
	}

	public final void end(String body) {
		user.setUser(body);
	}
}
