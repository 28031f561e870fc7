/*
 * Keeps the text of the data element's top-level title as the parser's title, replacing any
 * earlier value.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.sax.EndTextElementListener;

final class TitleEndListener implements EndTextElementListener 
{
	final PlaceXmlParser parser;
	
	TitleEndListener(PlaceXmlParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public final void end(String body) 
	{
		parser.title = body;
	}
}
