/*
 * Options-menu handler that steps the plugin's WebView back one history entry; returning true
 * tells the menu the click was handled.
 */
package com.peldelin.app.embedded.WebPlugin;

import android.view.MenuItem;

/**
 * Menu item that loads the previous page.
 */
final class NewsStartListener implements MenuItem.OnMenuItemClickListener {

    final WebPlugin plugin;

    NewsStartListener( WebPlugin plugin) { super(); this.plugin = plugin; }

	@Override
	public final boolean onMenuItemClick(MenuItem mItem) {
		
	    plugin.webView.goBack();

		return true;
	}
	
}
