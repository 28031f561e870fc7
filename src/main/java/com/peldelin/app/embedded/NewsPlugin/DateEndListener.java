/*
 * Copies the text of a date element into the feed item the RssFeed parser is currently building.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.sax.EndTextElementListener;

final class DateEndListener implements EndTextElementListener
{
    final RssFeed parser;

    DateEndListener(RssFeed rssFeed)
    {
        parser = rssFeed;
    }

    @Override
    public final void end(String body)
    {
        // Dates met while no item is open, with currentItem null, are ignored.
        if (parser.currentItem != null)
        {
            parser.currentItem.setDate(body);
        }
    }
}
