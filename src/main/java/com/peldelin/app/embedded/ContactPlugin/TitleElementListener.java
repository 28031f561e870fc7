/*
 * Stores a con entry's title text in the static title field, which ContactEntryEndListener reads
 * and then clears.
 */
package com.peldelin.app.embedded.ContactPlugin;

import android.sax.EndTextElementListener;

final class TitleElementListener implements EndTextElementListener
{

    TitleElementListener(ContactXmlParser parser)
    {
    	dataParser = parser;
    }

    public final void end(String body)
    {
    	dataParser.title = body;
    }
    final ContactXmlParser dataParser;
}
