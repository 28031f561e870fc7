/*
 * Callback for the end of the root data element; its end method leaves the parser's title and
 * items unchanged.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.sax.EndElementListener;

final class DataEndListener implements EndElementListener 
{
	final PlaceXmlParser parser;
	
	DataEndListener(PlaceXmlParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public final void end() 
	{
	}
}
