/*
 * End-of-element listener that does nothing; FeedParser attaches it to the data root.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.sax.EndElementListener;

final class NoOpEndListener implements EndElementListener {
    final FeedParser feed;

    NoOpEndListener(FeedParser feed) {
        this.feed = feed;
    }

    public final void end() {
        // No-op
    }
}
