/*
 * Screen that shows one table row's page. create checks the passed row and widget settings and
 * works out the connection state, the saved URL and the local file path. It then starts
 * DetailsLoaderThread, and from there DetailsHandler and DetailsWebViewClient drive the dialog,
 * the load state and the rendering through the shared fields. Pausing or destroying the screen
 * stops the load and dismisses the dialog.
 */
package com.peldelin.embedded.TablePlugin;

import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.peldelin.app.AppBuilderModule;
import com.peldelin.app.R;
import com.peldelin.app.AppSettings;

public class TableDetails extends AppBuilderModule
{
	WebView			webView			= null;
	ProgressDialog	progressDialog	= null;
	/**
	 * Local copy of the page: the widget title folder, then table- and the selected index, then
	 * the MD5 hex of the row URL, so each URL gets its own file.
	 */
	String			filePath		= "";

	/**
	 * These codes must match the case labels in DetailsHandler.
	 */
	private final int MSG_SHOW_PROGRESS  = 0;
	private final int MSG_HIDE_PROGRESS  = 1;
	private final int MSG_NETWORK_ERROR  = 2;
	private final int MSG_FINISH         = 5;
	private final int MSG_SHOW_WEBVIEW   = 6;

	Handler		    handler  		= new DetailsHandler ( this );
	/**
	 * Last URL shown; when it is restored non-empty from saved state, the loader skips the
	 * download.
	 */
	String			url				= "";
	LoadState		loadState		= LoadState.EMPTY;
	boolean			online			= false;

	@Override
	public void create ( )
	{
		setContentView ( R.layout.table_details );
		setTitle ( "HTML page" );

		Bundle extras = getIntent ( ).getExtras ( );

		TableRow item = ( TableRow ) extras.getSerializable ( "item" );

		// A missing row, or a row without a URL, closes the screen through the handler instead of
		// loading anything.
		if ( item == null ) {
			handler.sendEmptyMessage ( MSG_FINISH );
			return;
		}

		if ( item.getUrl ( ).length ( ) == 0 ) {
			handler.sendEmptyMessage ( MSG_FINISH );
			return;
		}

		AppSettings settings = ( AppSettings ) extras.getSerializable ( "Widget" );

		// The page is cached under the widget's folder, so it cannot open without it.
		if ( settings == null ) {
			handler.sendEmptyMessage ( MSG_FINISH );
			return;
		}

		if ( settings != null && settings.getAuthor ( ).length ( ) > 0 ) {
			setTitle ( settings.getAuthor ( ) );
		}

		ConnectivityManager connManager	= ( ConnectivityManager ) TableDetails.this.getSystemService ( CONNECTIVITY_SERVICE );
		NetworkInfo 		netInfo		= connManager.getActiveNetworkInfo ( );

		if ( netInfo != null && netInfo.isConnectedOrConnecting ( ) ) {
			online = true;
		}

		url 		= ( String ) this.getSavedState ( );
		url 		= url != null ? url : "";
		// For example, title "books" and index 2 give "books/table-2/" followed by the
		// 32-character hash, inside the folder where TablePlugin keeps its cache.
		filePath 	= settings.getTitle ( ) + "/table-" + settings.getSelectedIndex ( ) + "/" + item.getUrlMd5 ( );

		DetailsLoaderThread loaderThread = new DetailsLoaderThread ( this, item );
		loaderThread.start ( );
	}

	@Override
	public void onModulePause ( )
	{
        if ( this.webView != null ) {
            this.webView.stopLoading ( );
        }
        if ( this.progressDialog != null ) {
            this.progressDialog.dismiss ( );
        }
    }

	@Override
	public void onModuleDestroy ( )
	{
        if ( this.webView != null ) {
            this.webView.stopLoading ( );
        }
        if ( this.progressDialog != null ) {
            this.progressDialog.dismiss ( );
        }
    }
};
