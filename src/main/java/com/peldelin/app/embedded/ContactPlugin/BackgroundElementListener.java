package com.peldelin.app.embedded.ContactPlugin;

import android.sax.EndTextElementListener;

final class BackgroundElementListener implements EndTextElementListener
{

	BackgroundElementListener(ContactXmlParser parser)
	    {
			dataParser = parser;
	    }

	    public final void end(String s)
	    {
	    	dataParser.background = s;
	    }
	    
	    final ContactXmlParser dataParser;
}
