/*
 * Runs the plugin's numbered messages on the handler's thread. Code 0 configures the WebView and
 * loads the content, and 1 reports a failed load. Codes 3 and 4 show a toast and finish after five
 * seconds through the failure tasks. Codes 5 and 6 show and hide the progress dialog while
 * updating loadState, and 7 finishes the plugin. The codes are literals matching the MSG_
 * constants in WebPlugin, and each case reads and writes the plugin's package fields directly.
 */
package com.peldelin.app.embedded.WebPlugin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings.Secure;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.peldelin.app.diagnostics.DeviceInfo;
import com.peldelin.app.diagnostics.ErrorEntry;
import com.peldelin.app.diagnostics.ErrorLogger;

import java.util.Date;

final class WebPluginHandler extends Handler {

    final WebPlugin plugin;

    WebPluginHandler( WebPlugin plugin) { super(); this.plugin = plugin; }

    @Override
    public final void handleMessage(Message msg) {
        
        // Receives the first iframe's src when inline HTML is loaded; it is used only within the
        // load case.
        String url = "";
        
		switch(msg.what) {
		
			case 0: // load page
				
				try {
								
					// JavaScript is switched on only when online; offline content loads with the
					// WebView's default setting.
					if (plugin.online == true) {
						plugin.webView.getSettings().setJavaScriptEnabled(true);	  
					}				
					  
					plugin.webView.getSettings().setGeolocationEnabled(true);
					plugin.webView.getSettings().setPluginsEnabled(true);
					plugin.webView.getSettings().setAllowFileAccess(true);
			
					plugin.webView.getSettings().setAppCacheEnabled(true);
					plugin.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
					  
					plugin.webView.getSettings().setBuiltInZoomControls(true);
					  
					// Clearing history before the load empties the back and forward lists, so the
					// buttons and menu start disabled.
					plugin.webView.clearHistory();
					  
					plugin.webView.setBackgroundColor( Color.WHITE );
					
					try {
						// A colour value of 0 keeps the white background. An
						// IllegalArgumentException from the widget does the same.
						if ( plugin.widget.getBackgroundColor() != 0 ) plugin.webView.setBackgroundColor( plugin.widget.getBackgroundColor() );
					} catch ( IllegalArgumentException e) {
						// Keep the white background
					}
					
					plugin.webView.setWebViewClient(new EventDescriptionListener(plugin));
					
					if (plugin.online == true) {						
							
						// Online with a URL, the page is opened directly. Online without one, html
						// is loaded as a string. Offline, html is loaded only if it is not empty.
						if ( plugin.url.length() > 0) {
							
							// Call to enable zoom option
							plugin.webView.getSettings().setLoadWithOverviewMode(true);
							plugin.webView.getSettings().setUseWideViewPort(true);
							
							String type = plugin.contentType;
							
							// For example, application/pdf opens an external app through
							// ACTION_VIEW with request code 1000, REQUEST_VIEW.
							// application/xhtml+xml and application/xml stay in the WebView
							// because they contain html or xml.
							if ( type.contains("application") && !type.contains("html") && !type.contains("xml") ) {

								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(plugin.url));
								plugin.startActivityForResult(intent, 1000);
							} else {
								
								if ( plugin.url.contains("facebook.com") ) {
								}  
								
								plugin.webView.loadUrl(plugin.url);
							}
							
						} else {
							
							org.jsoup.nodes.Element iframe = org.jsoup.Jsoup.parse(plugin.html, "").select("iframe").first();
														
							if ( iframe != null ) {
								
								try {
									url = iframe.attr("src");
								} catch (Exception e) {
									url = "";
								}
							}
							
							if ( url.length() > 0 ) {
								
								if ( url.contains("www.google.com/calendar") ) {
								}
							}
							
							// With a null base URL, the loaded string gets about:blank as its
							// base.
							plugin.webView.loadDataWithBaseURL(null, plugin.html, "text/html", "utf-8", null);
						}						
							
					} else {						
						if (plugin.html.length() > 0) plugin.webView.loadDataWithBaseURL("fake://host", plugin.html, "text/html", "utf-8", "");
					}			
					
					// Dismiss progress after 10 seconds
					plugin.handler.sendEmptyMessageDelayed(6, 1000 * 10);
										    
				} catch (Exception e) {
					// Retrieve device information
					ErrorEntry error = new ErrorEntry();
					error.setTimestamp(new Date(System.currentTimeMillis()));				    
					
					if (e.getMessage() != null) error.setContext("YouTubeRSSDescription.showHTML() " +e.toString() + " " + e.getMessage());
					else error.setContext("YouTubeRSSDescription.showHTML() " + e.toString());
					
					error.setOrigin(DeviceInfo.getSummary());						    
					error.setSource(Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT);						    
					error.setDetails(Secure.getString(plugin.getContentResolver(), Secure.ANDROID_ID));
					error.setLabel(plugin.getPackageName());
						
					
					ErrorLogger.saveEntry(plugin, error);
					
					throw new RuntimeException();
				}
				
				break;
			
			case 1: // load failed
				
				// progressDialog must already be set here, since it is dismissed without the null
				// check the other cases make.
				plugin.progressDialog.dismiss();
				
				Toast.makeText(plugin, "Cannot load Url,you must have internet connection.", Toast.LENGTH_LONG).show();
				
				// Stopping after the toast halts any partly loaded page.
				plugin.webView.stopLoading();
				
				break;
				
			case 3: // init failed

				Toast.makeText(plugin, "Cannot initialize Web plugin.", Toast.LENGTH_LONG).show();
				
				// Wait for 5 seconds and close activity
	            final Handler h = new Handler();
	            
	            // Because the delay runs on a separate Handler, removing messages from
	            // plugin.handler does not cancel the pending finish.
	            h.postDelayed(new InitFailureTask(this), 5 * 1000);
				
				break;
			
	    	case 4: // no network
	    		
            	if ( plugin.progressDialog != null ) plugin.progressDialog.dismiss();
            			
	    		Toast.makeText( plugin, "To retrieve data, you must have an Internet connection.", Toast.LENGTH_LONG).show();
	    		
	    		// Wait for 5 seconds and close activity
	            final Handler t = new Handler();
	            
	            // As with an init failure, the finish is delayed on a separate Handler, here
	            // through NetworkFailureTask.
	            t.postDelayed(new NetworkFailureTask(this), 5 * 1000);
	    		
	    		break;			
			
	    	case 5: // show progress
	    		
		        // Only LOAD_START advances to LOAD_PROGRESS; any other state is left as it is
		        // while the new dialog is shown.
		        if ( plugin.loadState == LoadState.LOAD_START ) plugin.loadState = LoadState.LOAD_PROGRESS;
		        
				// Display progress dialog
	            plugin.progressDialog = ProgressDialog.show( plugin, null, "Loading...", true );
	            plugin.progressDialog.setCancelable( true );
	            plugin.progressDialog.setOnCancelListener(new CancelListener(plugin));
	            
	    		break;
	    		
	    	case 6: // dismiss progress
	    		
	            if ( plugin.progressDialog != null ) plugin.progressDialog.dismiss();
	            
	            // The same reset also follows the ten-second timer posted by code 0.
	            plugin.loadState = LoadState.EMPTY;
	            
	    		break; 
	    		
			case 7: // finish

				// finishPlugin dismisses any dialog before calling finish.
				plugin.finishPlugin();
				
				break;
				
		}
	}
}
