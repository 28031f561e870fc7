/*
 * Screen that shows web content from an AppSettings widget in a WebView. create reads the widget
 * from the intent extras, checks connectivity and the cached hash in cacheDir, then either posts a
 * failure message or wires up the navigation buttons, shows a cancellable progress dialog and
 * starts an EventTitleListener thread. WebPluginHandler runs the numbered messages posted to
 * handler and reads and writes this object's package fields, such as webView, progressDialog,
 * loadState, url, html and contentType. ResourceCacheThread reads html, cacheDir and cachedMd5 to
 * write cache files through the static readFile and writeFile helpers, and md5 turns text into a
 * hex digest.
 */
package com.peldelin.app.embedded.WebPlugin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings.Secure;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldelin.app.AppBuilderModule;
import com.peldelin.app.AppSettings;
import com.peldelin.app.R;
import com.peldelin.app.diagnostics.DeviceInfo;
import com.peldelin.app.diagnostics.ErrorEntry;
import com.peldelin.app.diagnostics.ErrorLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebPlugin extends AppBuilderModule {

	/**
	 * WebPluginHandler switches on the same literal numbers (0, 1 and 3 to 7), so a change to any
	 * code here must be made there too.
	 */
	private final int MSG_LOAD = 			0;
	private final int MSG_LOAD_FAILED = 	1;
	private final int MSG_INIT_FAILED = 	3;
	private final int MSG_NO_NETWORK = 		4;
	private final int MSG_SHOW_PROGRESS = 	5;
	private final int MSG_DISMISS_PROGRESS =6;
	
	private final int MSG_FINISH = 			7;
	
	/**
	 * The handler opens non-HTML content with the literal 1000. A result arriving with 1001 closes
	 * this screen in onActivityResult.
	 */
	private final int REQUEST_VIEW =		1000;
	private final int REQUEST_FINISH =		1001;
	
	LinearLayout webPanel = null;

	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that creates this
	 * object, so its messages run on that thread.
	 */
	Handler handler = new WebPluginHandler(this);
		
	private Menu menu = null;
	
	WebView webView = null;
	
	AppSettings widget = null;
	
	ProgressDialog progressDialog = null;
	
	String cacheDir = "";	// Directory of the cached page data
	String cachedMd5 = "";	// MD5 hash read from the cache directory
	
	/**
	 * Shared with the handler and the failure tasks. Message 5 moves LOAD_START to LOAD_PROGRESS,
	 * while message 6, InitFailureTask and NetworkFailureTask reset it to EMPTY.
	 */
	LoadState loadState = LoadState.EMPTY;
	
	// Whether a network connection is available
	boolean online = false;
	
	// Url string, if loaded from URL link
	String url = "";
	
	// HTML string, if defined inside code	
	String html = "";
	
	// Page url handed over to the module, if any
	String pageUrl = "";
	/**
	 * Stays page unless something sets it. The handler sends a value containing application but
	 * neither html nor xml to an external viewer.
	 */
	String contentType = "page";
	
	/**
	 * Returns the file's text with every line ending in a newline, so a one-line file holding abc
	 * comes back as abc plus a newline. A missing file yields an empty string, and a read error
	 * yields whatever was read before it.
	 */
	static String readFile(String file) {
		StringBuilder text = new StringBuilder();

		try {
			BufferedReader br = new BufferedReader(new FileReader(new File(file)));
			
			String line;

		    while ((line = br.readLine()) != null) {
		        text.append(line);
		        text.append("\n");
		    }
	    
			br.close();
		} catch (Exception e) {
			// Return whatever was read
		}
		
		return text.toString();
	}
	
	/**
	 * Replaces the file's contents with text in the platform default encoding. Failures, such as a
	 * missing directory, are dropped silently, so callers cannot tell whether the write happened.
	 */
	static void writeFile(String file, String text) {
		try {
			BufferedWriter output = new BufferedWriter(new FileWriter(new File(file)));
			
			output.write(text);
	    						
			output.close();
		} catch (Exception e) {
			// Just ignore
		}
	}
	
	/**
	 * Returns the MD5 of text's default-charset bytes as 32 lowercase hex digits, two per digest
	 * byte. It returns null only if the runtime has no MD5.
	 */
	static String md5(String text) { 
		String hash = null;
		
		try { 	
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(text.getBytes());
			
			byte[] data = md5.digest();
	
			int length = data.length;
			
			StringBuilder buffer = new StringBuilder(length << 1);
			for (int i = 0; i < length; i++) {
			  // The high nibble comes first, and masking removes the byte's sign. For example,
			  // byte 0xA5 gives (0xA5 & 0xf0) >> 4 = 10, digit a, then 0x05, digit 5, so a5.
			  buffer.append(Character.forDigit((data[i] & 0xf0) >> 4, 16));
			  buffer.append(Character.forDigit(data[i] & 0x0f, 16));
			}
			
			hash = buffer.toString();			
		} catch (NoSuchAlgorithmException e) { 
        } 
		
        return hash; 
	}
	
	/**
	 * Sends a GET for url on the calling thread and returns the Content-Type header value, for
	 * example text/html; charset=utf-8. It falls back to page when the header is absent or any
	 * exception occurs inside the request block. Failures outside that block are logged and
	 * rethrown as a RuntimeException.
	 */
	final String fetchContentType(String url) {
		
		try {
			String contentType = "page";
	
			try {
				HttpClient client = new DefaultHttpClient();
				
			    HttpGet get = new HttpGet(url);
				HttpResponse response = client.execute(get);
				
				response.getStatusLine();				
				HttpEntity entity = response.getEntity();
				
				try {
					// A missing header or entity makes this dereference throw
					// NullPointerException, which keeps the default.
					contentType = entity.getContentType().getValue();
				} catch (NullPointerException e) {
					// Content Type not specified, assume html page
				}
					
			} catch (IOException e) {
				// Keep the default type
			} catch (Exception e) {

				e.getMessage();
			}
			
			return contentType;
		}
		catch (Exception e) {
			// Retrieve device information
			ErrorEntry error = new ErrorEntry();
			error.setTimestamp(new Date(System.currentTimeMillis()));				    
			
			if (e.getMessage() != null) error.setContext("YouTubeRSSDescription.getPageType() " +e.toString() + " " + e.getMessage());
			else error.setContext("YouTubeRSSDescription.getPageType() " + e.toString());
			
			error.setOrigin(DeviceInfo.getSummary());						    
			error.setSource(Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT);						    
			error.setDetails(Secure.getString(this.getContentResolver(), Secure.ANDROID_ID));
			error.setLabel(this.getPackageName());
				
			
			ErrorLogger.saveEntry(this, error);
			
			throw new RuntimeException();
		}
	}
	
	/**
	 * Prepares cacheDir and hands the downloading to a ResourceCacheThread. The method returns
	 * before any file is written, so html, cacheDir and cachedMd5 must already be set when it is
	 * called.
	 */
	void cacheHtmlData() {
		
		try {
			
			File cache = new File(cacheDir);
			
			if ( !cache.exists() ) cache.mkdirs();
			
			// Remove old cached resources, keep the cache map and data
			File[] files = cache.listFiles();
			
			for (int i = 0; i < files.length; i++) {
				// Everything except cache.map and cache.data is deleted, including old downloads
				// and cache.md5, before the thread writes new ones. listFiles returns null when
				// cacheDir cannot be listed, and the resulting NullPointerException goes to the
				// logging catch.
				if ( !files[i].getName().equals("cache.map") && !files[i].getName().equals("cache.data") ) {
					files[i].delete();
				}
			}
			
			new ResourceCacheThread(this).start();
			
		} catch (Exception e) {
			// Retrieve device information
			ErrorEntry error = new ErrorEntry();
			error.setTimestamp(new Date(System.currentTimeMillis()));				    
			
			if (e.getMessage() != null) error.setContext("YouTubeRSSDescription.cacheHtmlData() " +e.toString() + " " + e.getMessage());
			else error.setContext("YouTubeRSSDescription.cacheHtmlData() " + e.toString());
			
			error.setOrigin(DeviceInfo.getSummary());						    
			error.setSource(Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT);						    
			error.setDetails(Secure.getString(this.getContentResolver(), Secure.ANDROID_ID));
			error.setLabel(this.getPackageName());
				
			
			ErrorLogger.saveEntry(this, error);
			
			throw new RuntimeException();
		}
	}
	
	/**
	 * Builds the screen and decides how loading starts. A missing widget or empty XML posts code 3
	 * after 100 ms. Being offline with no cached hash posts code 4. Otherwise the panel is hidden,
	 * the buttons are wired, a cancellable progress dialog is shown and an EventTitleListener
	 * thread is started. Any exception is logged and rethrown.
	 */
	@Override
	public final void create() {
		
		try {
			
			setContentView(R.layout.html_main);
			
	        // Find the WebView by its resource id
	        webView = (WebView) findViewById(R.id.html_web_view);
	        
	        // Default title
	        setTitle("HTML");
	 		
			// getExtras returns null when the intent carries no extras. The resulting
			// NullPointerException then goes to the logging catch instead of the code 3 path.
			widget=(AppSettings) getIntent().getExtras().getSerializable("Widget");			
	        
			if ( widget == null ) {
				// Posted rather than handled inline, so the failure toast and the later finish run
				// only after create has returned.
				handler.sendEmptyMessageDelayed(MSG_INIT_FAILED, 100);				
			} else {
				
				// A widget with empty XML data is treated like a missing widget.
				if ( widget.getXmlData().length() == 0 ) {
					handler.sendEmptyMessageDelayed(MSG_INIT_FAILED, 100);
				} else {
					
					// Set title
					if ( widget.getAuthor().length() > 0) this.setTitle(widget.getAuthor());
					
					// Whatever getSavedState returns is cast to String. Null becomes an empty
					// string, which onPrepareOptionsMenu treats as no page when deciding whether
					// refresh is enabled.
					pageUrl = (String) getSavedState();
					if ( pageUrl == null ) pageUrl = "";					
						 
					// Check for internet connection
					ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					
					NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
					// A connection that is still being set up already counts as online, which
					// enables JavaScript and URL loading in the handler.
					if ( ( networkInfo != null ) && ( networkInfo.isConnectedOrConnecting() == true ) ) {
						online = true;
					}
					
		            // Each widget index gets its own folder under the widget title; for example,
		            // title T with index 2 gives T/html-2.
		            cacheDir = widget.getTitle() + "/html-" + widget.getSelectedIndex();	
		            // readFile adds a trailing newline, which is stripped so the hash can be
		            // compared. A missing file gives an empty hash, meaning nothing has been
		            // cached.
		            cachedMd5 = readFile(cacheDir + "/cache.md5").replace("\n","");

	        		// The screen gives up only when offline and no hash is cached. Offline with a
	        		// cached hash continues, and the handler then loads html under a placeholder
	        		// base URL.
	        		if ( online == false && cachedMd5.length() == 0 ) {
	        			
	    				handler.sendEmptyMessageDelayed(MSG_NO_NETWORK, 100);
					 	 
        			} else {
        				
	        			webPanel = (LinearLayout) findViewById(R.id.web_panel);
			
	        			webPanel.setVisibility(View.INVISIBLE);
			
	        			((ImageView)findViewById(R.id.web_back)).setOnClickListener(new BackClickListener(this));
	        			((ImageView)findViewById(R.id.web_forward)).setOnClickListener(new ForwardClickListener(this));
			
	        			// Display progress dialog
	        			progressDialog = ProgressDialog.show(this, null, "Loading...", true);
	        			// Cancelling the dialog, for example with the back key, reaches
	        			// CancelListener, which posts code 7 and closes the plugin.
	        			progressDialog.setCancelable( true );
	        			progressDialog.setOnCancelListener(new CancelListener(this));
	        			
	        			// Start background thread
	        			new EventTitleListener(this).start();
        				        				
        			}
        			
				}
				
			}
        			
		}
		catch (Exception e) {
			// Retrieve device information
			ErrorEntry error = new ErrorEntry();
			error.setTimestamp(new Date(System.currentTimeMillis()));				    
			
			if (e.getMessage() != null) error.setContext("WebPlugin.create() " +e.toString() + " " + e.getMessage());
			else error.setContext("WebPlugin.create() " + e.toString());
			
			error.setOrigin(DeviceInfo.getSummary());						    
			error.setSource(Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT);						    
			error.setDetails(Secure.getString(this.getContentResolver(), Secure.ANDROID_ID));
			error.setLabel(this.getPackageName());
				
			
			ErrorLogger.saveEntry(this, error);
			
			throw new RuntimeException();
		}

	}
	
	/**
	 * Stops any page load and hides the dialog. webView is used without a check, so create must
	 * have set it before a pause arrives.
	 */
	@Override
	public final void onModulePause() {
		
		webView.stopLoading();
		
		if ( progressDialog != null ) progressDialog.dismiss();
	}
	
	/**
	 * Same steps as onModulePause, with the same requirement that webView is set.
	 */
	@Override
	public final void onModuleDestroy() {
		
		webView.stopLoading();
		
		if ( progressDialog != null ) progressDialog.dismiss();
	}
	
	/**
	 * Dismissing the dialog before finish keeps it from outliving the screen. Handler code 7 and
	 * CancelListener reach this method.
	 */
	public final void finishPlugin() {
		
		if ( progressDialog != null ) progressDialog.dismiss();
		
		finish();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Check which request we're responding to
		switch (requestCode) {
			// Only REQUEST_FINISH closes this screen. REQUEST_VIEW, returned from an external
			// viewer, leaves it open, and other codes only reach super.
			case REQUEST_FINISH:
			    finish();
				break;
			case REQUEST_VIEW:
	    		break;
		}
		
    	super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * No items are added here; onPrepareOptionsMenu rebuilds the menu each time it is about to be
	 * shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		try {
			
			// The menu is cleared and rebuilt on every call, so the enabled states follow the
			// current history and pageUrl.
			menu.clear();
			
			MenuItem item;
			
			// The items have empty titles and show only their icons.
			item = menu.add("");
	        item.setIcon(R.drawable.html_menu_back);
	        item.setOnMenuItemClickListener(new NewsStartListener(this));
	        
	        if ( webView.canGoBack() == false ) item.setEnabled( false );
			
			item = menu.add("");
	        item.setIcon(R.drawable.html_menu_refresh);
	        item.setOnMenuItemClickListener(new NewsEndListener(this));
			
	        // Refresh is disabled when no page URL was saved or it is about:blank.
	        if ( "".equals(pageUrl) || "about:blank".equals(pageUrl) ) item.setEnabled( false );
	        
			item = menu.add("");
	        item.setIcon(R.drawable.html_menu_forward);
	        item.setOnMenuItemClickListener(new ForwardMenuListener(this));
	      
	        if ( webView.canGoForward() == false) item.setEnabled( false );	        
	        
			return true;
			
		} catch (Exception e) {
			// Retrieve device information
			ErrorEntry error = new ErrorEntry();
			error.setTimestamp(new Date(System.currentTimeMillis()));				    
			
			if (e.getMessage() != null) error.setContext("YouTubeRSSDescription.onPrepareOptionsMenu() " +e.toString() + " " + e.getMessage());
			else error.setContext("YouTubeRSSDescription.onPrepareOptionsMenu() " + e.toString());
			
			error.setOrigin(DeviceInfo.getSummary());						    
			error.setSource(Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT);						    
			error.setDetails(Secure.getString(this.getContentResolver(), Secure.ANDROID_ID));
			error.setLabel(this.getPackageName());
				
			
			ErrorLogger.saveEntry(this, error);
			
			throw new RuntimeException();
		}
	}
	 
}
