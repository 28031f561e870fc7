/*
 * SAX callbacks that turn an RSS 1.0, RSS 2.0 or Atom document into a list of FeedItem objects.
 * startElement opens a FeedItem at each item or entry element and takes attribute data such as
 * media URLs, thumbnails, links and a when element's startTime. characters collects text only
 * while an item is open. endElement copies that text into the item by element name and appends the
 * item when its item or entry closes. startDocument must run before any text arrives, since it
 * creates the buffer; getItems returns the live list.
 */
package com.peldelin.app.embedded.NewsPlugin;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class FeedXmlHandler extends DefaultHandler {
	/**
	 * startDocument replaces this list, so each parse starts empty; the initializer only covers
	 * getItems before any parse.
	 */
	private ArrayList items = new ArrayList();
	/**
	 * Non-null only between an item or entry start and its end; it gates buffering and every
	 * endElement branch.
	 */
	private FeedItem currentItem = null;

	/**
	 * Holds the first formatted date of the document; startDocument does not clear it, and later
	 * date elements pass it to setDate.
	 */
	private String pubDate = "";
	/**
	 * hasStartTime is never cleared once set, so all later pubDate and updated elements are
	 * skipped; inMediaRss is recomputed at every start element.
	 */
	private boolean inMediaRss = false, useLink = false, hasStartTime = false;
	/**
	 * href of the latest link element, null when it has none, in which case the link's text is
	 * used.
	 */
	private String linkHref = null;
	/**
	 * Cleared after each closing tag inside an item, so it holds all text since the previous one,
	 * nested child text included.
	 */
	private StringBuilder buffer;

	public final ArrayList getItems() {
		return items;
	}

	/**
	 * Text outside an item, such as the channel title, is dropped.
	 */
	@Override public final void characters(char[] ch, int start, int length) {
		if (currentItem != null)
			buffer.append(ch, start, length);
	}

	@Override public final void endDocument() {

	}

	@Override public final void endElement(String uri, String localName, String tag) {
		if (currentItem != null) {
			// Atom and RSS 1.0 namespaces count as no namespace so their local names match the
			// plain RSS 2.0 branches; dc:date keeps its URI.
			if (uri.equalsIgnoreCase("http://www.w3.org/2005/Atom") || uri.equalsIgnoreCase("http://purl.org/rss/1.0/"))
				uri = "";
			final boolean isNoNS = uri.length() == 0;
			if (isNoNS && localName.equalsIgnoreCase("TITLE"))
				currentItem.setTitle(buffer.toString());
			else if (isNoNS && localName.equalsIgnoreCase("description"))
				currentItem.setDescription(buffer.toString());
			else if (isNoNS && localName.equalsIgnoreCase("CONTENT"))
				currentItem.setDescription(buffer.toString());
			else if (isNoNS && localName.equalsIgnoreCase("SUMMARY")) {
				if (currentItem.getDescription().length() == 0)
					currentItem.setDescription(buffer.toString());
			} else if (isNoNS && localName.equalsIgnoreCase("PUBDATE")) {
				// Dates go through the same pubDate rule as updated and dc:date below.
				if (!hasStartTime) {
					if (pubDate.length() == 0) {
						pubDate = currentItem.formatDate(buffer.toString());
					} else {
						currentItem.setDate(buffer.toString(), pubDate);
					}
				}
			} else if (isNoNS && localName.equalsIgnoreCase("UPDATED")) {
				if (!hasStartTime) {
					if (pubDate.length() == 0) {
						pubDate = currentItem.formatDate(buffer.toString());
					} else {
						currentItem.setDate(buffer.toString(), pubDate);
					}
				}
			} else if (isNoNS && localName.equalsIgnoreCase("LINK")) {
				// useLink is set in startElement for a link whose rel is missing, empty or
				// "alternate"; Atom's link gives its href, RSS's its text.
				if (useLink)
					currentItem.setLink(linkHref != null ? linkHref : buffer.toString());
			} else if (localName.equalsIgnoreCase("ITEM") || localName.equalsIgnoreCase("ENTRY")) {
				// Clearing currentItem stops buffering until the next item opens.
				items.add(currentItem);
				currentItem = null;
			} else if (localName.equalsIgnoreCase("date") && uri.equalsIgnoreCase("http://purl.org/dc/elements/1.1/")) {
				// dc:date counts only when the item has no date yet.
				if ("".equals(currentItem.getDate(""))) {
					if (pubDate.length() == 0) {
						pubDate = currentItem.formatDate(buffer.toString());
					} else {
						currentItem.setDate(buffer.toString(), pubDate);
					}
				}
			}

			buffer.setLength(0);
		}
	}

	@Override public final void startDocument() {
		items = new ArrayList();
		buffer = new StringBuilder();
	}

	@Override public final void startElement(String uri, String localName, String tag, Attributes attributes) {
		// media:content with a missing url attribute throws a NullPointerException, which the
		// catch ignores.
		if (localName.equalsIgnoreCase("content") && uri.equalsIgnoreCase("http://search.yahoo.com/mrss/")) {
			if (currentItem != null) {
				try {
					if (!attributes.getValue("url").equals("")) {
						currentItem.addMedia(attributes.getValue("url"), attributes.getValue("type"));
					}
				} catch (NullPointerException e) {

				}
			}
		} else if (localName.equalsIgnoreCase("when") && uri.equalsIgnoreCase("http://schemas.google.com/g/2005")) {
			if (currentItem != null && !attributes.getValue("startTime").equalsIgnoreCase("")) {
				currentItem.formatDate(attributes.getValue("startTime"));
				hasStartTime = true;
			}
		} else if (localName.equalsIgnoreCase("enclosure")) { /* RSS2 */
			// Only the first enclosure is kept, and it matches in any namespace.
			if (currentItem != null && !attributes.getValue("url").equals("") && !currentItem.hasEnclosure())
				currentItem.addMedia(attributes.getValue("url"), attributes.getValue("type"));
		} else if (localName.equalsIgnoreCase("player") && uri.equalsIgnoreCase("http://search.yahoo.com/mrss/")) { // MRSS
			// A media player URL is used only when no enclosure URL exists, with the item's
			// default type.
			if (currentItem != null && !attributes.getValue("url").equals("")
					&& currentItem.getEnclosureUrl().equals("")) {
				currentItem.addMedia(attributes.getValue("url"), currentItem.getDefaultType());
			}
		} else if (localName.equalsIgnoreCase("ITEM") || localName.equalsIgnoreCase("ENTRY"))
			currentItem = new FeedItem();

		// Any namespace containing "mrss" counts as Media RSS for the thumbnail check.
		inMediaRss = uri.indexOf("mrss") != -1;
		if (inMediaRss && localName.equalsIgnoreCase("thumbnail") && currentItem != null) {
			String imgUrl = attributes.getValue("url");
			if (imgUrl.length() > 0)
				currentItem.setImageUrl(imgUrl);
		}

		// rel "alternate" only sets the link, "image" only the image URL, and a missing or empty
		// rel sets both; other rels such as "enclosure" set neither.
		if (currentItem != null && localName.equalsIgnoreCase("LINK")) {
			String relVal = attributes.getValue("rel");
			useLink = relVal == null || relVal.equalsIgnoreCase("ALTERNATE") || relVal.length() == 0;
			linkHref = attributes.getValue("href");
			if (relVal == null || relVal.equalsIgnoreCase("IMAGE") || relVal.length() == 0)
				currentItem.setImageUrl(attributes.getValue("href"));
		}
	}
}
