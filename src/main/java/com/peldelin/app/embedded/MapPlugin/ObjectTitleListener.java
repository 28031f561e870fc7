/*
 * Stores an object's title text as the current place's title; nothing is stored when no object
 * element is open.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.sax.EndTextElementListener;

final class ObjectTitleListener implements EndTextElementListener
{
	final PlaceXmlParser parser;
	
	ObjectTitleListener(PlaceXmlParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public final void end(String body)
	{
		if (parser.current != null)
			parser.current.setTitle(body);
	}
}
