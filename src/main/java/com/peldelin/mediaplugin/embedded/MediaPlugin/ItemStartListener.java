/*
 * Puts a fresh MediaItem in the parser's current slot at each item start; the text listeners fill
 * it until the end listener stores it.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class ItemStartListener implements StartElementListener
{

	final FeedParser parser;

	ItemStartListener(final FeedParser parser)
	{
		this.parser = parser;
	}

	@Override
	public final void start(final Attributes attributes)
	{
		this.parser.currentItem = new MediaItem();
	}

}
