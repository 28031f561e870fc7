/*
 * Downloads a feed from a URL and parses it with FeedXmlHandler into a list of items. load reads
 * the whole stream twice: first in the platform default charset only to find an encoding name,
 * then again in that encoding for parsing. The final encoding is set on every item and kept for
 * getEncoding. Failures are swallowed, so load returns whatever items the handler holds.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.util.Xml;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * FeedLoader
 *
 * Performs XML fetching and parsing. 
 */
public final class FeedLoader {
	private URL url = null;
	private String encoding = "";

	FeedLoader() {
	}

	/**
	 * A malformed URL leaves url null, so load fails inside its outer try and returns an empty
	 * list.
	 */
	FeedLoader(String url) {
		try {
			this.url = new URL(url);
		} catch (MalformedURLException e) {

		}
	}

	/**
	 * Picks the first of ISO-8859-1, US-ASCII and UTF-16 found anywhere in the text, else UTF-8;
	 * encoding="ISO-8859-1" in the header gives ISO-8859-1.
	 */
	private static String detectEncoding(String s) {
		String rs = "UTF-8";
		if (s.contains("ISO-8859-1")) {
			rs = "ISO-8859-1";
		} else if (s.contains("US-ASCII")) {
			rs = "US-ASCII";
		} else if (s.contains("UTF-16")) {
			rs = "UTF-16";
		}
		return rs;
	}

	public final ArrayList load() {
		final FeedXmlHandler handler = new FeedXmlHandler();

		try {
			String line;
			final StringBuilder valbuf = new StringBuilder();
			String value = "";
			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
			try {
				while ((line = reader.readLine()) != null) {
					valbuf.append(line).append("\n");
				}
				value = valbuf.toString();
			} catch (Exception e) {

			}
			reader.close();

			// If the first read failed, value is empty and UTF-8 is used.
			encoding = detectEncoding(value);

			final StringBuilder valbuf2 = new StringBuilder();
			String value2 = "";
			BufferedReader reader2 = new BufferedReader(new InputStreamReader(url.openStream(), encoding));
			try {
				while ((line = reader2.readLine()) != null) {
					valbuf2.append(line).append("\n");
				}
				value2 = valbuf2.toString();
			} catch (Exception e) {

			}
			reader2.close();

			encoding = detectEncoding(value2);
			Xml.parse(value2, handler);
		} catch (Exception e) {
		}

		for (FeedItem it : (ArrayList<FeedItem>) handler.getItems())
			it.setEncoding(encoding);

		return handler.getItems();
	}

	public final String getEncoding() {
		return encoding;
	}
}
