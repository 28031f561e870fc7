package com.peldelin.app;

import android.view.MenuItem;

/**
 * Menu item listener that sends message 1 to the module's handler
 */
final class ShowFirstItemListener implements MenuItem.OnMenuItemClickListener
{
    final AppBuilderModule module;

    ShowFirstItemListener(AppBuilderModule appbuildermodule)
    {
        super();
        module = appbuildermodule;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        module.handler.sendEmptyMessage(1);
        // Returning true consumes the click, so the item-selected callback is not called for it.
        return true;
    }
}
