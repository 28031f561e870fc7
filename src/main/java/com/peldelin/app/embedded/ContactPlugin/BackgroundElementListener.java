/*
 * Receives the text of the background element and stores it in the parser's static background
 * field, which ContactEndListener reads when the data root closes.
 */
package com.peldelin.app.embedded.ContactPlugin;

import android.sax.EndTextElementListener;

final class BackgroundElementListener implements EndTextElementListener
{

	BackgroundElementListener(ContactXmlParser parser)
	    {
			dataParser = parser;
	    }

	    public final void end(String body)
	    {
	    	dataParser.background = body;
	    }
	    
	    final ContactXmlParser dataParser;
}
