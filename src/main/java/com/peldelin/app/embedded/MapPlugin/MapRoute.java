/*
 * Full-screen activity that shows a Google Maps route page for the url extra in a web view. create
 * checks the URL and the network and sends failure codes to handler, which shows a toast and
 * finishes after a delay. RouteWebViewClient sends show and hide loading codes as pages start and
 * finish.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.peldelin.app.AppBuilderModule;
import com.peldelin.app.R;

public class MapRoute extends AppBuilderModule 
{
	/**
	 * Codes handled by RouteHandler, so the values must match its cases; 4 is not used.
	 */
	private final int msgInit = 0;
	private final int msgNoConnection = 1;
	private final int msgShowLoading = 2;
	private final int msgHideLoading = 3;
	private final int msgFinish = 5;
	
	private boolean connected = false;

	private String routeUrl = "";
	private WebView webView = null;
	
	ProgressDialog progressDialog = null; // progress dialog for any long-running processes	
	
	@Override
	public final void create()
	{
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		
		setContentView(R.layout.map_route);
		setTitle("Route");
		
		// get the from to url
		Bundle b = getIntent().getExtras();
		routeUrl = b.getString("url");

		// An empty URL queues msgInit, but the page load below still runs; the queued message
		// later shows its toast and finishes the screen.
		if (routeUrl.length() == 0)
			handler.sendEmptyMessage(msgInit);

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		// connected is set only when a network is active or connecting.
		if (activeNetworkInfo == null)
			handler.sendEmptyMessage(msgNoConnection);
		else if (!activeNetworkInfo.isConnectedOrConnecting())
			handler.sendEmptyMessage(msgNoConnection);
		else
			connected = true;
		
		webView = (WebView) findViewById(R.id.map_route_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setPluginsEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.clearHistory();
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		// The client is set before loadUrl so that the first page's start and finish callbacks
		// drive the loading dialog.
		webView.setWebViewClient(new RouteWebViewClient(this));
		webView.loadUrl(routeUrl);
	}

	public final void finishRoute()
	{
		// The dialog exists only once a page has started loading.
		if (progressDialog != null)
			progressDialog.dismiss();

		finish();
	}

	/**
	 * Created at construction and bound to the creating thread's looper, so messages sent from
	 * create are queued and handled later on that thread.
	 */
	Handler handler = new RouteHandler(this);
}
