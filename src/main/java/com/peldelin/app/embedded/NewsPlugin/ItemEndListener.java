/*
 * When its element ends, appends currentItem to the parser's items and clears it, so the text
 * listeners ignore text until the next start.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.sax.EndElementListener;

final class ItemEndListener
        implements EndElementListener {
    final RssFeed parser;

    ItemEndListener(RssFeed parser) {
        this.parser = parser;
    }

    @Override
    public final void end() {
        this.parser.items.add(this.parser.currentItem);
        this.parser.currentItem = null;
    }
}
