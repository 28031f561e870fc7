/*
 * Passes its element's text to the current item's setDescription; text that arrives while
 * currentItem is null, outside an item, is dropped.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.sax.EndTextElementListener;

final class ItemDescriptionListener
        implements EndTextElementListener {
    final RssFeed parser;

    ItemDescriptionListener(RssFeed parser) {
        this.parser = parser;
    }

    @Override
    public final void end(String value) {
        if (this.parser.currentItem != null)
            this.parser.currentItem.setDescription(value);
    }
}
