/*
 * WebView client whose callbacks do nothing. Returning false lets the WebView load each link
 * itself, unlike LinkWebClient, which passes links to an external intent.
 */
package com.peldelin.app;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SilentWebClient extends WebViewClient {
	private final AdBannerView page;
	
	SilentWebClient(AdBannerView p)
	{
		page = p;
	}
		
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{	
		return false;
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
