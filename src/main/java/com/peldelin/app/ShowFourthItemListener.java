package com.peldelin.app;

import android.view.MenuItem;

/**
 * Menu item listener that sends message 4 to the module's handler
 */
final class ShowFourthItemListener implements MenuItem.OnMenuItemClickListener
{
    final AppBuilderModule module;

    ShowFourthItemListener(AppBuilderModule appbuildermodule)
    {
        super();
        module = appbuildermodule;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        module.handler.sendEmptyMessage(4);
        // Returning true consumes the click; the module's handler gets message 4 instead.
        return true;
    }
}
