package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.sax.EndTextElementListener;

final class ThumbnailListener implements EndTextElementListener
{

	final FeedParser parser;

	/**
	 * Instantiates a new Thumbnail end entry listener.
	 *
	 * @param parser the parent parser
	 */
	ThumbnailListener(final FeedParser parser)
	{
		this.parser = parser;
	}

	@Override
	public final void end(final String body)
	{
		// Ignored outside an item. A later thumbnail in the same item overwrites the earlier one.
		if (this.parser.currentItem != null)
		{
			this.parser.currentItem.setThumbnailUrl(body);
		}
	}
}
