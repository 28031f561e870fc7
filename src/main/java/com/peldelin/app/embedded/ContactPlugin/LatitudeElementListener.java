package com.peldelin.app.embedded.ContactPlugin;

import android.sax.EndTextElementListener;

final class LatitudeElementListener implements EndTextElementListener
{

    LatitudeElementListener(ContactXmlParser parser)
    {
    	dataParser = parser;
    }

    public final void end(String s)
    {
    	dataParser.latitude = s;
    }
    final ContactXmlParser dataParser;
}
