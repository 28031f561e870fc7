/*
 * Passes its element's text to the current item's setLink, and ignores it when no item is open.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.sax.EndTextElementListener;

final class ItemDateListener
        implements EndTextElementListener {
    final RssFeed parser;

    ItemDateListener(RssFeed parser) {
        this.parser = parser;
    }

    @Override
    public final void end(String value) {
        if (this.parser.currentItem != null)
            this.parser.currentItem.setLink(value);
    }
}
