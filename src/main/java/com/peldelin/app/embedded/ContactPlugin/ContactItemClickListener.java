/*
 * Handles a tap on a contact row. It clears every row's highlight and greys the tapped row. It
 * then schedules ClearHighlightRunnable on the plugin's handler to whiten the rows after 500 ms,
 * and passes the position to ContactPlugin.listviewOnItemClick.
 */
package com.peldelin.app.embedded.ContactPlugin;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

final class ContactItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

    ContactItemClickListener(ContactPlugin plugin)
    {
        contactInstance = plugin;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        int j = 0;
        // getChildCount covers only the rows currently laid out, so only the visible rows are
        // reset.
        for(int k = contactInstance.contactList.getChildCount(); j < k; j++)
            contactInstance.contactList.getChildAt(j).setBackgroundColor(Color.rgb(255, 255, 255));

        view.setBackgroundColor(Color.rgb(196, 196, 196));
        contactInstance.handler.postDelayed(new ClearHighlightRunnable(this), 500L);
        ContactPlugin.listviewOnItemClick(contactInstance, position);
    }

    final ContactPlugin contactInstance;
}
