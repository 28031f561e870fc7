/*
 * Moves the plugin's WebView forward from the options menu and returns true to mark the click
 * handled. Unlike ForwardClickListener, it checks neither webView nor the forward history first.
 */
package com.peldelin.app.embedded.WebPlugin;

import android.view.MenuItem;

final class ForwardMenuListener implements MenuItem.OnMenuItemClickListener {

    final WebPlugin plugin;

    ForwardMenuListener( WebPlugin plugin) { super(); this.plugin = plugin; }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onMenuItemClick(MenuItem mItem) {
		
	    plugin.webView.goForward();

		return true;
	}
	
}
