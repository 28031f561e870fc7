/*
 * When the data root element closes, copies the background text collected by the parser into
 * ContactPlugin.pluginId.
 */
package com.peldelin.app.embedded.ContactPlugin;

import android.sax.EndElementListener;

final class ContactEndListener implements EndElementListener
{

    ContactEndListener(ContactXmlParser parser)
    {
    	dataParser = parser;
    }

    public final void end()
    {
    	ContactPlugin.pluginId = dataParser.background;
    }
    final ContactXmlParser dataParser;
}
