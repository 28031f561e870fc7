/*
 * Stores a con entry's longitude text in the shared static field. ContactEntryEndListener parses
 * it only for type 4 entries.
 */
package com.peldelin.app.embedded.ContactPlugin;

import android.sax.EndTextElementListener;

final class LongitudeElementListener implements EndTextElementListener
{

    LongitudeElementListener(ContactXmlParser parser)
    {
    	dataParser = parser;
    }

    public final void end(String body)
    {
    	dataParser.longitude = body;
    }
    final ContactXmlParser dataParser;
}
