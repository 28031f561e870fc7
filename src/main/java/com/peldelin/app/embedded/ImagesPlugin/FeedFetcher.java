package com.peldelin.app.embedded.ImagesPlugin;

import android.util.Xml;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/*
 * FeedFetcher downloads the feed at the given url and parses its items.
 */
public final class FeedFetcher
{
	private URL url = null;
	
	
	FeedFetcher() { }
	
	
	/**
	 * A malformed url leaves url null; parseItems then fails inside its try and returns whatever
	 * the parser holds.
	 */
	FeedFetcher( String feedUrl )
	{
		try {
			url = new URL(feedUrl);
		}
		catch (MalformedURLException e) { }
	}

	
	/*
	 * Parses the fetched feed; errors are ignored and the items parsed so far are returned.
	 */
	public final ArrayList parseItems()
	{
		FeedParser parser = new FeedParser();

		try {
			InputStream stream = url.openStream();
			Xml.parse(stream, Xml.Encoding.UTF_8, parser);
			stream.close();
		}
		catch (Exception ignore) { }
		
		return parser.getItems();
	}
	
	
}
