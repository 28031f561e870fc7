/*
 * When each img closes, adds the current item to the feed's list and clears it.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.sax.EndElementListener;

final class ItemEndListener implements EndElementListener
{
	final RssFeed parser;
	
	
	ItemEndListener(RssFeed parser) {
		this.parser = parser;
	}
	
	
	public final void end() {
		parser.items.add(parser.currentItem);
		parser.currentItem = null;
	}
	
	
}
