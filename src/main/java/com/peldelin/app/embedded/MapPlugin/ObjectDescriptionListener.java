/*
 * Stores an object's description text in the current place's phone field, which showPoints uses as
 * the marker link; text outside an object is ignored.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.sax.EndTextElementListener;

final class ObjectDescriptionListener implements EndTextElementListener
{
	final PlaceXmlParser parser;
	
	ObjectDescriptionListener(PlaceXmlParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public final void end(String body) 
	{
		if (parser.current != null)
			parser.current.setPhone(body);
	}
}
