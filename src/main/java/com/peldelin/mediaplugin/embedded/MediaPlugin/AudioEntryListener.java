package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.sax.EndTextElementListener;

final class AudioEntryListener implements EndTextElementListener
{

	final FeedParser parser;

	/**
	 * Instantiates a new Audio end entry listener.
	 *
	 * @param parser the parent parser
	 */
	AudioEntryListener(final FeedParser parser)
	{
		this.parser = parser;
	}

	@Override
	public final void end(final String body)
	{
		if (this.parser.currentItem != null)
		{
			// Sets the URL and marks the item AUDIO. The URL field is shared with video entries,
			// so the last entry in an item wins.
			this.parser.currentItem.setUrl(body);
			this.parser.currentItem.setType(MediaType.AUDIO);
		}
	}
}
