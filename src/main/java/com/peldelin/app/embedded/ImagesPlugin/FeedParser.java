/*
 * Builds GalleryItems from SAX events. startElement opens an item at ITEM or ENTRY and looks for
 * an image address in attributes, while characters collects text only while an item is open.
 * endElement sets the title and description, then adds the item to items when it closes. buffer is
 * emptied at every start and end tag, so it holds only the text since the last tag.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler turning the RSS items and Atom entries of an image feed into GalleryItems: the
 * title, the description (or summary or content), and the first image address among
 * media:content, media:thumbnail, enclosure and a link of rel "image".
 */
public final class FeedParser extends DefaultHandler {
	private final ArrayList items = new ArrayList();
	private GalleryItem currentItem = null;
	private final StringBuilder buffer = new StringBuilder();

	public final ArrayList getItems() {
		return items;
	}

	@Override public final void characters(char[] ch, int start, int length) {
		if (currentItem != null)
			buffer.append(ch, start, length);
	}

	@Override public final void startElement(String uri, String localName, String tag, Attributes attributes) {
		if (localName.equalsIgnoreCase("ITEM") || localName.equalsIgnoreCase("ENTRY")) {
			currentItem = new GalleryItem();
		} else if (currentItem != null && currentItem.getUrl().length() == 0) {
			// Reached only inside an item that has no address yet, so the first matching tag wins;
			// for example, an enclosure after a media:thumbnail is ignored.
			String url = null;
			// Matches any namespace URI that contains mrss, not one exact URI.
			if (uri.indexOf("mrss") != -1 && (localName.equalsIgnoreCase("content") || localName.equalsIgnoreCase("thumbnail")))
				url = attributes.getValue("url");
			else if (localName.equalsIgnoreCase("enclosure"))
				url = attributes.getValue("url");
			else if (localName.equalsIgnoreCase("link") && "image".equalsIgnoreCase(attributes.getValue("rel")))
				url = attributes.getValue("href");
			// A matching tag without the attribute gives null, and the search stays open for later
			// tags.
			if (url != null)
				currentItem.setUrl(url);
		}
		buffer.setLength(0);
	}

	@Override public final void endElement(String uri, String localName, String tag) {
		if (currentItem == null)
			return;
		// Atom's namespace counts as none, so its title and summary match the RSS names.
		boolean isNoNS = uri.length() == 0 || uri.equalsIgnoreCase("http://www.w3.org/2005/Atom");
		if (localName.equalsIgnoreCase("ITEM") || localName.equalsIgnoreCase("ENTRY")) {
			items.add(currentItem);
			currentItem = null;
		} else if (isNoNS && localName.equalsIgnoreCase("TITLE")) {
			currentItem.setTitle(buffer.toString());
		} else if (isNoNS && (localName.equalsIgnoreCase("DESCRIPTION") || localName.equalsIgnoreCase("SUMMARY") || localName.equalsIgnoreCase("CONTENT"))) {
			// Keeps the first text among description, summary and content, so an Atom summary wins
			// over a later content.
			if (currentItem.getDescription().length() == 0)
				currentItem.setDescription(buffer.toString());
		}
		buffer.setLength(0);
	}
}
