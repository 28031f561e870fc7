/*
 * Each object element starts a fresh LocationInfo, which the text listeners fill and
 * ObjectEndListener adds to the items.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class ObjectStartListener implements StartElementListener
{
	final PlaceXmlParser parser;
	
	ObjectStartListener(PlaceXmlParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public final void start(Attributes attributes)
	{
		parser.current = new LocationInfo();
	}
}
