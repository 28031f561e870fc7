package com.peldelin.app.embedded.NewsPlugin;

import android.sax.EndElementListener;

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
