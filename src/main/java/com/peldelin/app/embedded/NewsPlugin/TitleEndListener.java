/*
 * Copies the text of a title element into the RssFeed parser's current item; text that arrives
 * while currentItem is null is dropped.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.sax.EndTextElementListener;

final class TitleEndListener implements EndTextElementListener
{
    final RssFeed parser;

    TitleEndListener(RssFeed rssFeed)
    {
        parser = rssFeed;
    }

    @Override
    public final void end(String body)
    {
        if (parser.currentItem != null)
        {
            parser.currentItem.setTitle(body);
        }
    }
}
