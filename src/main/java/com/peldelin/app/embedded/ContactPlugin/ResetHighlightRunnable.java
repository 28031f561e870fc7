/*
 * Whitens every row currently attached to the plugin's contact list. It does the same reset as
 * ClearHighlightRunnable but takes the plugin directly.
 */
package com.peldelin.app.embedded.ContactPlugin;

import android.graphics.Color;

final class ResetHighlightRunnable implements Runnable
{
	ResetHighlightRunnable(ContactPlugin plugin)
    {
        contactInstance = plugin;
    }

    public final void run()
    {
        int i = 0;
        for(int j = contactInstance.contactList.getChildCount(); i < j; i++)
            contactInstance.contactList.getChildAt(i).setBackgroundColor(Color.rgb(255, 255, 255));

    }

    final ContactPlugin contactInstance;
}
