package com.peldelin.app.embedded.NewsPlugin;

import android.sax.EndElementListener;

/**
 * Does nothing when the element ends. The parser reference is never read.
 */
final class NoOpEndListener2
        implements EndElementListener {
    final RssFeed parser;

    NoOpEndListener2(RssFeed parser) {
        this.parser = parser;
    }

    @Override
    public final void end() {
    }
}
