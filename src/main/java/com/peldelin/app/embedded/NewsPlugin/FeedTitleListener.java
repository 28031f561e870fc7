/*
 * Stores the ended element's text in the parser's title field, whether or not an item is open.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.sax.EndTextElementListener;

final class FeedTitleListener
        implements EndTextElementListener {
    final RssFeed parser;

    FeedTitleListener(RssFeed parser) {
        this.parser = parser;
    }

    @Override
    public final void end(String value) {
        this.parser.title = value;
    }
}
