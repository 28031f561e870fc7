/*
 * Parses a locally held XML document with a data root into feed fields and items using android.sax
 * element listeners. The constructor only stores the text. parse gives each listener this instance
 * so it can write title, link, date, feedType, format, currentItem and items directly, then runs
 * the parser once. Getters return the fields as parse left them, and getType returns format.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/*
 * RssFeed
 * 
 * Represents an Rss feed. XML parsing is performed here. 
 */
public final class RssFeed {
	ArrayList items = new ArrayList();
	private String xml = "";
	String link = "", title = "", date = "", description = "";
	FeedItem currentItem = null;
	/**
	 * feedType is "news", "events" or the rss element's type; format is "rss" when a remote feed is named.
	 */
	String feedType = "", format = "";

	RssFeed(String fxml) {
		xml = fxml;
	}

	public final String getTitle() {
		return title;
	}

	public final String getLink() {
		return link;
	}

	public final String getDate() {
		return date;
	}

	public final String getType() {
		return format;
	}

	public final ArrayList getItems() {
		return items;
	}

	public final void parse() {
		RootElement root = new RootElement("data");
		Element channel = root.getChild("title");
		// The variable item is the rss child of data, whose own start, end and text listeners set
		// the feed type and link.
		Element item = root.getChild("rss");
		Element news = root.getChild("news");
		Element event = root.getChild("event");

		root.setEndElementListener(new NoOpEndListener(this));

		channel.setEndTextElementListener(new FeedTitleListener(this));

		// event and news each open on start and close on end with their own listener classes.
		// Their title, date and description children are read from text; both use DateEndListener
		// for date, and news also reads indextext and url.
		event.setStartElementListener(new EventsStartListener(this));
		event.setEndElementListener(new ItemEndListener(this));
		event.getChild("title").setEndTextElementListener(new ItemTitleListener(this));
		event.getChild("date").setEndTextElementListener(new DateEndListener(this));
		event.getChild("description").setEndTextElementListener(new ItemDescriptionListener(this));

		news.setStartElementListener(new NewsStartListener(this));
		news.setEndElementListener(new NewsEndListener(this));
		news.getChild("title").setEndTextElementListener(new TitleEndListener(this));
		news.getChild("indextext").setEndTextElementListener(new LinkEndListener(this));
		news.getChild("date").setEndTextElementListener(new DateEndListener(this));
		news.getChild("url").setEndTextElementListener(new ItemValueListener(this));
		news.getChild("description").setEndTextElementListener(new ItemDescriptionListener(this));

		item.setStartElementListener(new FeedTypeStartListener(this));
		item.setEndElementListener(new NoOpEndListener(this));
		item.setEndTextElementListener(new FeedLinkListener(this));

		try {
			// The text is encoded in the platform default charset but declared UTF-8 to the
			// parser; errors are swallowed, keeping whatever listeners stored.
			Xml.parse(new ByteArrayInputStream(xml.getBytes()),
					Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e) {
		}
	}
}
