/*
 * Stores an object's subtitle text as the current place's address, which showPoints uses as the
 * marker description.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.sax.EndTextElementListener;

final class ObjectSubtitleListener implements EndTextElementListener
{
	final PlaceXmlParser parser;
	
	ObjectSubtitleListener(PlaceXmlParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public final void end(String body)
	{
		if (parser.current != null)
			parser.current.setAddress(body);
	}	
}
