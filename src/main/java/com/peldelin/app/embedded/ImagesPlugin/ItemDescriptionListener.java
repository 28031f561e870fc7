/*
 * Passes an img element's description text to the item being parsed, which keeps only its text;
 * ignored if none is open.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.sax.EndTextElementListener;

final class ItemDescriptionListener implements EndTextElementListener 
{
	final RssFeed parser;
	
	
	ItemDescriptionListener(RssFeed parser) {
		this.parser = parser;
	}
	
	
	public final void end(String arg) {
		if (parser.currentItem != null)
			parser.currentItem.setDescription(arg);
	}
	
	
}
