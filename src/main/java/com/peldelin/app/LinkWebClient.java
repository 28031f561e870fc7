/*
 * WebView client that sends every link the page tries to open to an ACTION_VIEW intent started
 * from the banner's context; its page callbacks do nothing.
 */
package com.peldelin.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LinkWebClient extends WebViewClient {
	private final AdBannerView page;
	
	LinkWebClient(AdBannerView p)
	{
		page = p;
	}
		
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    page.context.startActivity(browserIntent);		
		// Returning true stops the WebView from loading the URL itself.
		return true;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		
	}	
	
	@Override
	public void onPageFinished(WebView view, String url)
	{
		
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		
	}
}
