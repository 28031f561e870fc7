/*
 * Menu handler that sends message 7 to NewsPlugin's handler and returns true to consume the click.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.view.MenuItem;

final class RefreshMenuListener implements MenuItem.OnMenuItemClickListener
{
    final NewsPlugin plugin;

    RefreshMenuListener(NewsPlugin newsPlugin)
    {
        plugin = newsPlugin;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        plugin.handler.sendEmptyMessage(7);
        return true;
    }
}
