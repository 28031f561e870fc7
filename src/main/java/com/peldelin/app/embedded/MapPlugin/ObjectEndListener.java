/*
 * At the end of each object element, the finished place joins the parser's items and current is
 * cleared, so text outside objects is ignored.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.sax.EndElementListener;

final class ObjectEndListener implements EndElementListener
{
	final PlaceXmlParser parser;
	
	ObjectEndListener(PlaceXmlParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public final void end()
	{
		parser.items.add(parser.current);
		parser.current = null;
	}
}
