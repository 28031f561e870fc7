/*
 * Stores the text of a con entry's description element in the static description field shared by
 * all parsers, which is read when that entry closes.
 */
package com.peldelin.app.embedded.ContactPlugin;

import android.sax.EndTextElementListener;

final class DescriptionElementListener implements EndTextElementListener
{

    DescriptionElementListener(ContactXmlParser parser)
    {
    	dataParser = parser;
    }

    public final void end(String body)
    {
    	dataParser.description = body;
    }
    final ContactXmlParser dataParser;
}
