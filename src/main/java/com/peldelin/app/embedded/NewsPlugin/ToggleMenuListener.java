/*
 * Menu handler that sends message 8 to NewsPlugin's handler when the plugin is online and 9 when
 * it is offline, returning true to consume the click.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.view.MenuItem;

final class ToggleMenuListener implements MenuItem.OnMenuItemClickListener
{
    final NewsPlugin plugin;

    ToggleMenuListener(NewsPlugin newsPlugin)
    {
        plugin = newsPlugin;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        if (plugin.online)
        {
            plugin.handler.sendEmptyMessage(8);
        }
        else
        {
            plugin.handler.sendEmptyMessage(9);
        }

        return true;
    }
}
