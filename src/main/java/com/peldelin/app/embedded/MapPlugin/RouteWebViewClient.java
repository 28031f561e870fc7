/*
 * Web view callbacks that keep the route loading dialog in step with page loads and keep
 * navigation on Google Maps pages.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RouteWebViewClient extends WebViewClient 
{
	final MapRoute route;

	RouteWebViewClient(MapRoute route)
	{
		super();
		this.route = route;
	}
		
	/**
	 * Hiding goes through the handler as code 3, which dismisses the dialog if one exists.
	 */
	@Override
	public final void onPageFinished(WebView view, String url) 
	{
		// hide loading
		route.handler.sendEmptyMessage(3);
	}

	/**
	 * The dialog is requested only when none exists or the last one is hidden, so redirects within
	 * one load do not stack dialogs.
	 */
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) 
	{
		// show loading unless it is already shown
		if (route.progressDialog == null)
			route.handler.sendEmptyMessage(2);
		else if (!route.progressDialog.isShowing())
			route.handler.sendEmptyMessage(2);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) 
	{    
		// Returning true blocks the load: a link without maps.google is dropped, while
		// maps.google.com URLs load in the view.
		return !url.contains("maps.google");
	}
}
