/*
 * When the feed URL element ends, stores its text in the feed's feedUrl, which FeedLoadThread
 * reads afterwards.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.sax.EndTextElementListener;

final class FeedUrlListener implements EndTextElementListener 
{
	final RssFeed parser;
	
	
	FeedUrlListener(RssFeed parser) {
		this.parser = parser;
	}
	
	
	public final void end(String arg) {
		parser.feedUrl = arg;
	}
	
	
}
