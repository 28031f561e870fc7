/*
 * Starts a new GalleryItem as the parsing target each time an img element opens in the
 * configuration XML.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class ItemStartListener implements StartElementListener
{
	final RssFeed parser;
	
	
	ItemStartListener(RssFeed parser) {
		this.parser = parser;
	}
	
	
	public final void start(Attributes atts) {
		parser.currentItem = new GalleryItem();
	}
	
	
}
