/*
 * Stores an img element's url text unchanged on the open GalleryItem; skipped if no item is being
 * parsed.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.sax.EndTextElementListener;

final class ItemUrlListener implements EndTextElementListener 
{
	final RssFeed parser;
	
	
	ItemUrlListener(RssFeed parser) {
		this.parser = parser;
	}
	
	
	public final void end(String arg) {
		if (parser.currentItem != null)
			parser.currentItem.setUrl(arg);
	}
	
	
}
