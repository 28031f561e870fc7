/*
 * WebViewClient callbacks that keep the plugin's shared fields in step with the WebView. The first
 * page start records the address and moves loadState on, and the finish marks the load complete.
 * Mailto links leave the WebView for a mail chooser. Results reach the UI as handler messages 5, 6
 * and 1.
 */
package com.peldelin.app.embedded.WebPlugin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Follows the page: remembers the visited address, shows progress while it loads, sends mailto
 * links to a mail app and shows the back/forward panel when there is history.
 */
final class EventDescriptionListener extends WebViewClient {

    final WebPlugin plugin;

    EventDescriptionListener( WebPlugin plugin) { super(); this.plugin = plugin; }

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Only a start seen while loadState is EMPTY is recorded; this class never sets EMPTY
		// again, so later starts keep the first address.
		if ( plugin.loadState == LoadState.EMPTY ) {
			plugin.pageUrl = url;
			plugin.saveState(url);
			plugin.loadState = LoadState.LOAD_START;
			// Message 5 is sent only if no progress dialog exists or it is hidden, so a second
			// dialog is not requested over one already showing.
			if ( plugin.progressDialog == null || !plugin.progressDialog.isShowing() ) plugin.handler.sendEmptyMessage(5);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		plugin.loadState = LoadState.LOAD_COMPLETE;
		// The back/forward panel shows only when the WebView has history in either direction.
		plugin.webPanel.setVisibility(view.canGoBack() || view.canGoForward() ? View.VISIBLE : View.INVISIBLE);
		plugin.handler.sendEmptyMessage(6);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if ( url.startsWith("mailto:") ) {
			MailTo mailto = MailTo.parse(url);
			Intent sendMail = new Intent(Intent.ACTION_SEND);
			sendMail.setType("plain/text");
			sendMail.putExtra(Intent.EXTRA_EMAIL, new String[] { mailto.getTo() });
			sendMail.putExtra(Intent.EXTRA_SUBJECT, mailto.getSubject());
			sendMail.putExtra(Intent.EXTRA_TEXT, mailto.getBody());
			plugin.startActivity(Intent.createChooser(sendMail, "Send mail..."));
			// Returning true keeps the WebView from loading the mailto address itself.
			return true;
		}
		// Offline, message 1 is sent, yet returning false still lets the WebView try the load.
		if ( !plugin.online ) plugin.handler.sendEmptyMessage(1);
		return false;
	}
}
