/*
 * Steps the plugin's WebView back one page when the back button is tapped. It does nothing if the
 * view is not set yet or has no earlier page.
 */
package com.peldelin.app.embedded.WebPlugin;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final WebPlugin plugin;

    BackClickListener( WebPlugin plugin) { super(); this.plugin = plugin; }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onClick(View v) {
		if ( plugin.webView != null && plugin.webView.canGoBack() == true) plugin.webView.goBack();
	}
}
