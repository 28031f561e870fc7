/*
 * Refreshes the news list when the user scrolls back to the top after having scrolled away from
 * it.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.widget.AbsListView;

final class NewsScrollListener implements AbsListView.OnScrollListener
{
    final NewsPlugin plugin;

    NewsScrollListener(NewsPlugin newsPlugin)
    {
        super();

        plugin = newsPlugin;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {

    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // scrolledDown makes the refresh fire once per return to the top: it is set while the
        // first visible row is past 0 and cleared after refreshFromTop.
        if (plugin.listView.getFirstVisiblePosition() == 0 && plugin.scrolledDown)
        {
            NewsPlugin.refreshFromTop(plugin);
            plugin.scrolledDown = false;
        }
        else if (plugin.listView.getFirstVisiblePosition() > 0)
        {
            plugin.scrolledDown = true;
        }
    }
}
