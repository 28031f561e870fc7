package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.sax.EndTextElementListener;

final class TitleListener implements EndTextElementListener
{

	final FeedParser parser;

	/**
	 * Instantiates a new Title end element listener.
	 *
	 * @param parser the parent parser
	 */
	TitleListener(final FeedParser parser)
	{
		this.parser = parser;
	}

	@Override
	public final void end(final String body)
	{
		// Text ending outside an item, such as a channel title, is dropped because currentItem is
		// null.
		if (this.parser.currentItem != null)
		{
			this.parser.currentItem.setTitle(body);
		}
	}
}
