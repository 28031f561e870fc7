/*
 * Lets an android.sax element be given an end listener that has no effect.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.sax.EndElementListener;

/**
 * Does nothing when the element ends. The parser reference is never read.
 */
final class NoOpEndListener implements EndElementListener
{
    final RssFeed parser;

    NoOpEndListener(RssFeed rssFeed)
    {
        parser = rssFeed;
    }

    @Override
    public final void end()
    {

    }
}
