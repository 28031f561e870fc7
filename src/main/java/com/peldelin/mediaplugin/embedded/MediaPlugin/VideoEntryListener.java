package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.sax.EndTextElementListener;

final class VideoEntryListener implements EndTextElementListener
{

	final FeedParser parser;

	/**
	 * Instantiates a new Video end entry listener.
	 *
	 * @param parser the parent parser
	 */
	VideoEntryListener(final FeedParser parser)
	{
		this.parser = parser;
	}

	@Override
	public final void end(final String body)
	{
		if (this.parser.currentItem != null)
		{
			// Sets the URL and marks the item VIDEO. Because audio entries share the URL field,
			// whichever entry ends last decides both URL and type.
			this.parser.currentItem.setUrl(body);
			this.parser.currentItem.setType(MediaType.VIDEO);
		}
	}
}
