/*
 * Parses an object's latitude text into the current place. Text that is not a number, such as an
 * empty element, leaves the latitude unchanged.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.sax.EndTextElementListener;

final class ObjectLatitudeListener implements EndTextElementListener
{
	final PlaceXmlParser parser;
	
	ObjectLatitudeListener(PlaceXmlParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public final void end(String body)
	{
		if (parser.current != null)
		{
			try
			{
				parser.current.setLatitude(Double.parseDouble(body));
			}
			catch(Exception e)
			{
				
			}
		}	
	}
}
