/*
 * Passes its element's text to the current item's setValue; when no item is open, the text is
 * dropped.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.sax.EndTextElementListener;

final class ItemValueListener
        implements EndTextElementListener {
    final RssFeed parser;

    ItemValueListener(RssFeed parser) {
        this.parser = parser;
    }

    @Override
    public final void end(String value) {
        if (this.parser.currentItem != null)
            this.parser.currentItem.setValue(value);
    }
}
