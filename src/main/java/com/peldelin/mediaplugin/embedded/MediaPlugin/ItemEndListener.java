/*
 * Moves the parser's current item into its items list, then clears the slot so text listeners
 * ignore text outside an item.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.sax.EndElementListener;

final class ItemEndListener implements EndElementListener
{
	final FeedParser parser;

	ItemEndListener(final FeedParser parser)
	{
		this.parser = parser;
	}

	@Override
	public final void end()
	{
		this.parser.items.add(this.parser.currentItem);
		this.parser.currentItem = null;
	}

}
