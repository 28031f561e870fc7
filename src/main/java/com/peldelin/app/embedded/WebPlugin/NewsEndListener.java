/*
 * Options-menu handler that reloads the plugin's current WebView page; returning true tells the
 * menu the click was handled.
 */
package com.peldelin.app.embedded.WebPlugin;

import android.view.MenuItem;

/**
 * Menu item that loads the page again.
 */
final class NewsEndListener implements MenuItem.OnMenuItemClickListener {

    final WebPlugin plugin;

    NewsEndListener( WebPlugin plugin) { super(); this.plugin = plugin; }

	@Override
	public final boolean onMenuItemClick(MenuItem mItem) {
		
	    plugin.webView.reload();

		return true;
	}
	
}
