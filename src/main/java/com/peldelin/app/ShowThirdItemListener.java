package com.peldelin.app;

import android.view.MenuItem;

/**
 * Menu item listener that sends message 3 to the module's handler
 */
final class ShowThirdItemListener implements MenuItem.OnMenuItemClickListener
{
    final AppBuilderModule module;

    ShowThirdItemListener(AppBuilderModule appbuildermodule)
    {
        super();
        module = appbuildermodule;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        module.handler.sendEmptyMessage(3);
        // Returning true consumes the click; the module's handler gets message 3 instead.
        return true;
    }
}
