package com.peldelin.app;

import android.view.MenuItem;

/**
 * Menu item listener that sends message 2 to the module's handler
 */
final class ShowSecondItemListener implements MenuItem.OnMenuItemClickListener
{
    final AppBuilderModule module;

    ShowSecondItemListener(AppBuilderModule appbuildermodule)
    {
        super();
        module = appbuildermodule;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        module.handler.sendEmptyMessage(2);
        // Returning true consumes the click; the module's handler gets message 2 instead.
        return true;
    }
}
