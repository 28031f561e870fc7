/*
 * Parses place XML into a list of LocationInfo. The document has a data root with a title and
 * repeated object elements, each holding title, subtitle, description, longitude and latitude.
 * parse attaches one small listener per element, and the listeners share the current and items
 * fields: ObjectStartListener opens a place, the text listeners fill it and ObjectEndListener
 * appends it.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public final class PlaceXmlParser 
{
	/**
	 * Filled only by parse and never cleared, so a second parse appends the same places again.
	 */
	ArrayList items = new ArrayList();

	private String xml = "";
	
	String title = "";
	/**
	 * The place being built between an object's start and end; null outside objects.
	 */
	LocationInfo current = null;
	
	public final String getTitle()
	{
		return title;
	}
	
	public final ArrayList getItems()
	{
		return items;
	}

	PlaceXmlParser(String xml) 
	{
		super();

		this.xml = xml;
	}

	public final void parse()
	{
		RootElement root = new RootElement("data");
		Element channelChild = root.getChild("title");
		Element itemChild = root.getChild("object");
		
		root.setEndElementListener(new DataEndListener(this));		
		channelChild.setEndTextElementListener(new TitleEndListener(this));	
		itemChild.setStartElementListener(new ObjectStartListener(this));
		itemChild.setEndElementListener(new ObjectEndListener(this));
		itemChild.getChild("title").setEndTextElementListener(new ObjectTitleListener(this));
		itemChild.getChild("subtitle").setEndTextElementListener(new ObjectSubtitleListener(this));
		itemChild.getChild("description").setEndTextElementListener(new ObjectDescriptionListener(this));
		itemChild.getChild("longitude").setEndTextElementListener(new ObjectLongitudeListener(this));
		itemChild.getChild("latitude").setEndTextElementListener(new ObjectLatitudeListener(this));

		try 
		{
			// A malformed document stops parsing silently, and places completed before the error
			// stay in items.
			Xml.parse(new ByteArrayInputStream(xml.getBytes()), Xml.Encoding.UTF_8, root.getContentHandler());			
		} 
		catch (Exception e)
		{
		}
	}
}
