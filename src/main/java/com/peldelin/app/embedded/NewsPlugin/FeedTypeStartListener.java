/*
 * When its element starts, sets both feedType and format to "rss", then replaces feedType with the
 * "type" attribute when present; for type="news", feedType becomes "news" while format stays
 * "rss".
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class FeedTypeStartListener
        implements StartElementListener {
    final RssFeed parser;

    FeedTypeStartListener(RssFeed parser) {
        this.parser = parser;
    }

    @Override
    public final void start(Attributes attributes) {
        this.parser.feedType = "rss";
        this.parser.format = "rss";
        if (attributes.getValue("type") == null) return;
        this.parser.feedType = attributes.getValue("type");
    }
}
