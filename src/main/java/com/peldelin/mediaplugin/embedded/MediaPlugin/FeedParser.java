/*
 * Feed parser built on android.sax. parse registers one listener per element and gives each this
 * parser, so they share currentItem and items while the document streams through. Call parse
 * before getItems; until then the list is empty.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/**
 * Reads the widget's media feed:
 * <data><item><title/><description/><thumbnail/><audio>URL</audio> or <video>URL</video></item>...</data>.
 */
final class FeedParser {
	MediaItem currentItem = null;
	ArrayList<MediaItem> items = new ArrayList<MediaItem>();
	private final String xml;

	FeedParser(String xml) {
		this.xml = xml;
	}

	/**
	 * Parse errors are swallowed; the items finished before the error are kept.
	 */
	void parse() {
		// Paths are matched from this root, so a document whose root element is not data yields no
		// items.
		RootElement root = new RootElement("data");
		Element item = root.getChild("item");
		item.setStartElementListener(new ItemStartListener(this));
		item.setEndElementListener(new ItemEndListener(this));
		item.getChild("title").setEndTextElementListener(new TitleListener(this));
		item.getChild("description").setEndTextElementListener(new DescriptionListener(this));
		item.getChild("thumbnail").setEndTextElementListener(new ThumbnailListener(this));
		item.getChild("audio").setEndTextElementListener(new AudioEntryListener(this));
		item.getChild("video").setEndTextElementListener(new VideoEntryListener(this));
		try {
			Xml.parse(new ByteArrayInputStream(xml.getBytes()), Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the list itself, not a copy, so callers share the same instance.
	 */
	ArrayList<MediaItem> getItems() {
		return items;
	}
}
