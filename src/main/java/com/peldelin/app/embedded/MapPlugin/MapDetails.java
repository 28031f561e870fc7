/*
 * Activity that shows a place's details in a web view, with a loading dialog covering the load.
 * The description extra is loaded as a page when it parses as a URL and otherwise rendered as
 * HTML.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import java.net.URL;

public class MapDetails extends Activity
{
	private final int state = 0;
	ProgressDialog progressDialog = null;
	
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		
		// Expects title and description extras, as put by MapPlugin.openDetails.
		Bundle b = getIntent().getExtras();
		String title = b.getString("title");
		String url = b.getString("description");		
		
		if (url.length() == 0)
			finish();
		
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.clearHistory();
		setContentView(webView);
		
		setTitle(title);
		
		// showing loading dialog
		progressDialog = ProgressDialog.show(this, null, "Loading...", true);
		
		webView.setWebViewClient(new DetailsWebViewClient(this));
		
		try 
		{
			// a description that is not a URL is shown as HTML
			new URL(url);
			// Wide viewport and overview mode fit full web pages to the screen; HTML fragments
			// skip them.
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.loadUrl(url);
		}
		catch (Exception e) 
		{
			// A malformed URL, e.g. markup such as <b>Shop</b>, lands here and the text itself is
			// rendered as the page.
			webView.loadData(url, "text/html", "utf-8");
		}
	}
	
	/**
	 * Created with the activity, so it exists before onCreate runs; DetailsWebViewClient sends it
	 * the delayed close message.
	 */
	Handler handler = new DetailsHandler(this);
}
