/*
 * Stores a con entry's type text on this parser instance. ContactEntryEndListener parses it as an
 * integer to choose the item's kind.
 */
package com.peldelin.app.embedded.ContactPlugin;

import android.sax.EndTextElementListener;

final class TypeElementListener implements EndTextElementListener
{

    TypeElementListener(ContactXmlParser parser)
    {
    	dataParser = parser;
    }

    public final void end(String body)
    {
    	dataParser.type = body;
    }
    final ContactXmlParser dataParser;
}
