/*
 * Parses an XML string whose root is data into a new SearchSettings by attaching one text listener
 * each to the username, id and background children and running Android's SAX parser over the
 * bytes. setXmlData must be called before parse.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.sax.RootElement;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class FeedParser {
	private String xmlData;

	public final SearchSettings parse() {
		final SearchSettings settings = new SearchSettings();

		RootElement root = new RootElement("data");

		root.setEndElementListener(new NoOpEndListener(this));

		root.getChild("username").setEndTextElementListener(new UsernameListener(this, settings));

		root.getChild("id").setEndTextElementListener(new IdListener(this, settings));

		root.getChild("background").setEndTextElementListener(new BackgroundListener(this, settings));

		try {
			InputStream is = new ByteArrayInputStream(xmlData.getBytes());
			Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());

		} catch (Exception e) {
			// Any failure returns null rather than a partly filled settings object, whether
			// xmlData was never set, the XML is malformed or the id is not numeric.
			return null; // null on failure
		}

		return settings;
	}

	public final void setXmlData(String xmlData) {
		this.xmlData = xmlData;
	}

	public static String sampleXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
			+ "<data><user>MedvedevRussia</user>"
			+ "<id>62524392063766528</id>"
			+ "<background>http://imgsrc.hubblesite.org/hu/db/images/"
			+ "hs-2004-27-a-full_jpg.jpg</background></data>";
}
