/*
 * Copies the text of a link element into the RssFeed parser's current item; with no current item
 * the text is ignored.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.sax.EndTextElementListener;

final class LinkEndListener implements EndTextElementListener
{
    final RssFeed parser;

    LinkEndListener(RssFeed rssFeed)
    {
        parser = rssFeed;
    }

    @Override
    public final void end(String body)
    {
        if (parser.currentItem != null)
        {
            parser.currentItem.setLink(body);
        }
    }
}
