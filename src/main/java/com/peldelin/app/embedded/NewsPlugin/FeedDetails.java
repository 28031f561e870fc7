/*
 * Shows one FeedItem from the item extra in a WebView. A saved URL, or the link of an ITEM, loads
 * that page, and codeStart goes to FeedDetailsHandler 10 seconds later. Otherwise the description
 * is wrapped in a small HTML page with an optional read more link. showProgress and hideProgress
 * move loadState and show or dismiss the dialog, and connected records whether a network was
 * active at create.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.peldelin.app.AppBuilderModule;
import com.peldelin.app.AppSettings;
import com.peldelin.app.R;

public class FeedDetails extends AppBuilderModule {

	private WebView webView = null;
	ProgressDialog progressDialog = null;
	
	void showProgress() {
		// Only LOAD_START advances to LOAD_PROGRESS; other states are kept while a new dialog
		// still shows.
		if (loadState == LoadState.LOAD_START) {
			loadState = LoadState.LOAD_PROGRESS;
		}
		progressDialog = ProgressDialog.show(this, null, "Loading...", true);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new CancelListener(this));
	}
	
	void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		loadState = LoadState.EMPTY;
	}
	
	// Restart the activity with the same intent
	void reload() {
		// url is cleared, then the same intent starts a new instance, whose create reads the item
		// again from its extras.
		url = "";
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}
	
	@Override
	public final void create() {		
				
		setContentView(R.layout.feed_details);
		setTitle("HTML page");
		Bundle bundle = this.getIntent().getExtras();
		FeedItem item = (FeedItem) bundle.getSerializable("item");
		// Without an item there is nothing to show, so the screen closes before the WebView is set
		// up.
		if(item == null) {
			finish();
			return;
		}
		AppSettings moduleSettings = (AppSettings)bundle.getSerializable("Widget");
		// The widget's author, when set, replaces the default title.
		if(moduleSettings != null && moduleSettings.getAuthor().length() > 0) {
			setTitle(moduleSettings.getAuthor());
		}
			
		//Connectivity state
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	    	connected=true;
	    }

		// Set the webview properly
		webView = (WebView) findViewById(R.id.feedDetails);
		webView.getSettings().setJavaScriptEnabled(true);
	      webView.getSettings().setPluginsEnabled(true);
	      webView.getSettings().setBuiltInZoomControls(true);
	      webView.getSettings().setSupportZoom(true);
	      webView.getSettings().setUseWideViewPort(false);
	      webView.getSettings().setLoadWithOverviewMode(false);
	      webView.clearHistory();
	      webView.setWebViewClient(new FeedWebViewClient(this));
		
		// A saved state takes priority over the item's link, and a null state becomes empty.
		url = (String) getSavedState();
		if (url == null) {
			url="";
		}
		 		
		// MEDIA items never take their link here, so without a saved URL they get the built page.
		if(   item.getType() == ItemType.ITEM && url.length() == 0){
			url=item.getLink();
		}
		
		// about:blank counts as no URL, so it also gets the built page.
		if (url.length() > 0 && !url.equals("about:blank")) {
			webView.loadUrl(url);

			// Start a count down for checking the webview state
			handler.sendEmptyMessageDelayed(codeStart, 10000);

		} else {
			
			// Build an html page to support the webview
			StringBuilder htmlText = new StringBuilder();
			htmlText.append("<html>");
			htmlText.append("<body>");
			htmlText.append(item.getDescription());						
			// For example, an item with description <p>Hi</p> and an empty link gives
			// <html><body><p>Hi</p></body></html> with no anchor.
			if(item.getLink().length() > 0){
				htmlText.append("<br><br><a href=\"").append(item.getLink()).append("\"><strong>read more ...</strong></a>");
			}
			htmlText.append("</body>");
			htmlText.append("</html>");
			webView.loadDataWithBaseURL(
					null, 
					htmlText.toString(), 
					"text/html", 
					"utf-8",
					null);			
		}
		
	}
	

	@Override
	public final void onModulePause() {
		// Both pause and destroy stop the page and dismiss the dialog, so the dialog does not
		// outlive the screen.
		webView.stopLoading();
		if (progressDialog != null)
			progressDialog.dismiss();
	}	
	
	@Override
	public final void onModuleDestroy() {
		webView.stopLoading();
		if (progressDialog != null)
			progressDialog.dismiss();
	}	
	
	public final void cancelLoading() {
		if(progressDialog != null){
			progressDialog.dismiss();			
		}
		finish();
	}	
	
	String url = "";
	
	
	
	/**
	 * Constants for messages
	 */
	private final int codeNone = 0;
	/**
	 * Sent with a delay from create as the check that follows the start of a page load.
	 */
	private final int codeStart = 1;
	private final int codeLoad = 2;
	
	

	private final int maxRetries = 5;

	Handler handler = new FeedDetailsHandler(this);

	LoadState loadState = LoadState.EMPTY;
	boolean connected = false;
	
	
}
