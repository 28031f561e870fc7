package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.sax.EndTextElementListener;

final class DescriptionListener implements EndTextElementListener
{

	final FeedParser parser;

	/**
	 * Instantiates a new Description end element listener.
	 *
	 * @param parser the parent parser
	 */
	DescriptionListener(final FeedParser parser)
	{
		this.parser = parser;
	}

	@Override
	public final void end(final String body)
	{
		// Applies only inside an item, and the item keeps the last description text seen.
		if (this.parser.currentItem != null)
		{
			this.parser.currentItem.setDescription(body);
		}
	}
}
