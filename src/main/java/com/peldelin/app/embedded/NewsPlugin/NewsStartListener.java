/*
 * When its element starts, sets feedType to "news" and opens a fresh currentItem that the text
 * listeners fill until an end listener appends it.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class NewsStartListener
        implements StartElementListener {
    final RssFeed parser;

    NewsStartListener(RssFeed parser) {
        this.parser = parser;
    }

    @Override
    public final void start(Attributes attributes) {
        this.parser.feedType = "news";
        this.parser.currentItem = new FeedItem();
    }
}
