package com.peldelin.app.embedded.CameraPlugin.twitter;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView client of the Twitter authorization dialog.
 * Shows the page title and a progress dialog while loading, and passes the
 * callback URL to the dialog's listener once Twitter redirects to it.
 *
 */
final class TwitterWebViewClient extends WebViewClient {
	final TwitterDialog dialog;
	
	TwitterWebViewClient(final TwitterDialog dialog) {
		this.dialog=dialog;
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);
		String title = dialog.webView.getTitle();
        // The "Twitter" title stays when the page has no title.
        if (title != null && title.length() > 0) {
        	dialog.titleView.setText(title);
        }
		dialog.progressDialog.dismiss();
	}

	@Override
	public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Shown on every page start and dismissed again in onPageFinished.
		dialog.progressDialog.show();
	}

	@Override
	public final void onReceivedError(final WebView view, int errorCode, final String description, final String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		// The listener is told before the dialog closes; any load error ends the dialog.
		dialog.listener.onFailure();
		dialog.dismiss();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		// The callback redirect ends the flow: the full URL goes to the listener and the WebView
		// never loads it.
		if (url.startsWith("twitterapp://connect")) {
			dialog.listener.onTokenReceived(url);
			dialog.dismiss();
			return true;
		} else if (url.startsWith("authorize")) {			
			return false;
		}
		return true;
	}

}
