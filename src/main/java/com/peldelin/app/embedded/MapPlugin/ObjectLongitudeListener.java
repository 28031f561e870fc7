/*
 * Parses an object's longitude text into the current place. Text that is not a number, such as an
 * empty element, leaves the longitude unchanged.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.sax.EndTextElementListener;

final class ObjectLongitudeListener implements EndTextElementListener
{
	final PlaceXmlParser parser;
	
	ObjectLongitudeListener(PlaceXmlParser parser)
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
				parser.current.setLongitude(Double.parseDouble(body));
			}
			catch(Exception e)
			{
				
			}
		}
	}
}
