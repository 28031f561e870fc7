/*
 * Stores a con entry's latitude text in the shared static field. ContactEntryEndListener parses it
 * only for type 4 entries.
 */
package com.peldelin.app.embedded.ContactPlugin;

import android.sax.EndTextElementListener;

final class LatitudeElementListener implements EndTextElementListener
{

    LatitudeElementListener(ContactXmlParser parser)
    {
    	dataParser = parser;
    }

    public final void end(String body)
    {
    	dataParser.latitude = body;
    }
    final ContactXmlParser dataParser;
}
