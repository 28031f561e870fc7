/*
 * Moves the plugin's WebView forward one page when the forward button is tapped. It does nothing
 * if the view is missing or has no later page.
 */
package com.peldelin.app.embedded.WebPlugin;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {

    final WebPlugin plugin;

    ForwardClickListener( WebPlugin plugin) { super(); this.plugin = plugin; }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onClick(View v) {
		if ( plugin.webView != null && plugin.webView.canGoForward() == true) plugin.webView.goForward();
	}
}
