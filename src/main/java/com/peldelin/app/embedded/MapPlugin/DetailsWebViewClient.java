/*
 * Web view callbacks for the details screen that tie page loading to the progress dialog and close
 * the screen after a load error.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class DetailsWebViewClient extends WebViewClient
{
	final MapDetails details;
	
	DetailsWebViewClient(MapDetails details)
	{
		super();
		this.details = details;
	}
		
	@Override
	public final void onPageFinished(WebView view, String url) 
	{
		// The dialog was shown by MapDetails just before loading started.
		details.progressDialog.dismiss();
	}
	
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
	{
		// Message 0 goes to DetailsHandler, which dismisses the dialog and finishes; the 5000 ms
		// delay lets the long toast be read first.
		Toast.makeText(details, "Cannot open Wep page: " + description, Toast.LENGTH_LONG).show();
		
		// dismiss and close after the toast
		details.handler.sendEmptyMessageDelayed(0, 5000);
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) 
	{    
	    // Returning false lets the web view follow every link itself instead of handing it to
	    // another app.
	    return false;
	}
}
