/*
 * Sets a white background on every row currently attached to the contact list, which undoes the
 * grey tap highlight. ContactItemClickListener posts it 500 ms after a tap.
 */
package com.peldelin.app.embedded.ContactPlugin;

import android.graphics.Color;

final class ClearHighlightRunnable implements Runnable
{
    ClearHighlightRunnable(ContactItemClickListener listener)
    {
        itemClickListener = listener;
    }

    public final void run()
    {
        int i = 0;
        for(int j = itemClickListener.contactInstance.contactList.getChildCount(); i < j; i++)
            itemClickListener.contactInstance.contactList.getChildAt(i).setBackgroundColor(Color.rgb(255, 255, 255));

    }

    final ContactItemClickListener itemClickListener;
}
