/*
 * Saves the text of the root's title element into the feed's title field.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.sax.EndTextElementListener;

final class TitleTextListener implements EndTextElementListener
{
	final RssFeed parser;
	
	
	TitleTextListener(RssFeed parser) {
		this.parser = parser;
	}
	
	
	public final void end(String arg) {
		parser.title = arg;
	}
	
	
}
