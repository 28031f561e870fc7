/*
 * Passes an img element's title text to the open GalleryItem, which keeps only its text; skipped
 * if none is open.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.sax.EndTextElementListener;

final class ItemTitleListener implements EndTextElementListener
{
	final RssFeed parser;
	
	
	ItemTitleListener(RssFeed parser) {
		this.parser = parser;
	}
	
	
	public final void end(String arg) {
		if (parser.currentItem != null)
			parser.currentItem.setTitle(arg);
	}
	
	
}
