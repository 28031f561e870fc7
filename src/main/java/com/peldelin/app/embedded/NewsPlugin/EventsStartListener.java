/*
 * When its element starts, sets the parser's feedType to "events" and opens a fresh currentItem
 * for the text listeners to fill.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class EventsStartListener
        implements StartElementListener {
    final RssFeed parser;

    EventsStartListener(RssFeed parser) {
        this.parser = parser;
    }

    @Override
    public final void start(Attributes attributes) {
        this.parser.feedType = "events";
        this.parser.currentItem = new FeedItem();
    }
}
