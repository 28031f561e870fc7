/*
 * Runs on the UI thread and carries out what TableDetails, its loader thread and its web client
 * ask for by message code. These steps are showing and hiding the progress dialog, reporting a
 * missing connection, closing the screen, and rendering the cached HTML file. The load state moves
 * from LOAD_START to LOAD_PROGRESS when the dialog opens, and back to EMPTY when it is hidden.
 */
package com.peldelin.embedded.TablePlugin;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Toast;

import com.peldelin.app.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

final class DetailsHandler extends Handler
{
	final TableDetails details;

	DetailsHandler ( TableDetails d )
	{
		this.details = d;
	}

	@Override
	public void handleMessage ( Message msg )
	{
		switch ( msg.what ) {

			case 0:  // MSG_SHOW_PROGRESS :

				// Only a load that the web client has just started moves forward; in other states
				// the dialog still opens but the state is left unchanged.
				if ( details.loadState == LoadState.LOAD_START ) {
					details.loadState = LoadState.LOAD_PROGRESS;
				}

				// Any failure while showing the dialog is ignored, and the handler carries on.
				try {
					details.progressDialog = ProgressDialog.show ( details, null, "Loading...", true );
					details.progressDialog.setCancelable ( true );
					details.progressDialog.setOnCancelListener ( new DetailsCancelListener ( details ) );
				} catch ( Exception e ) {
					;
				}
				break;

			case 1 :  // MSG_HIDE_PROGRESS :

				if ( details.progressDialog != null ) {
				    details.progressDialog.dismiss ( );
				}

				details.loadState = LoadState.EMPTY;
				break;

			case 2 :  // MSG_NETWORK_ERROR :

				Toast.makeText ( details, "To retrieve data, you must have an Internet connection.", Toast.LENGTH_LONG ).show ( );
				// The screen closes five seconds later, so the toast can be read first.
				new Handler ( ).postDelayed ( new FinishRunnable ( this ), 5000 );
			    break;

			case 5 : // MSG_FINISH :

				if ( details.progressDialog != null ) {
					details.progressDialog.dismiss ( );
				}

				details.finish ( );
				break;

			case 6 : // MSG_SHOW_WEBVIEW :

				// The URL field takes the file form of the path, and the file's whole text is then
				// handed to the WebView as HTML.
				details.url = "file://" + details.filePath;
				details.webView	= ( WebView ) details.findViewById ( R.id.tableDetails );
				details.webView.getSettings ( ).setJavaScriptEnabled ( true );
				details.webView.getSettings ( ).setPluginsEnabled ( true );
				details.webView.getSettings ( ).setBuiltInZoomControls ( true );
				details.webView.clearHistory ( );
				details.webView.setWebViewClient ( new DetailsWebViewClient ( details ) );

                StringBuilder r = new StringBuilder ( );

                try {

                    BufferedReader i = new BufferedReader ( new FileReader ( new File ( details.filePath ) ) );

                    while ( true ) {

                        String l = i.readLine ( );

                        if ( l == null ) {
                            break;
                        }

                        r.append ( l );
                        r.append ( "\n" );
                    }

                    i.close ( );
                } catch ( Exception e ) {}

                // If the file is missing or can't be read, the text stays empty, nothing is
                // loaded, and only the delayed hide below runs.
                String v = r.toString ( );

                if ( v.length ( ) > 0 ) {
                    details.webView.loadDataWithBaseURL ( null, v, "text/html", "utf-8", null );
                }

				// Hides the dialog one second later, whether or not a page was loaded.
				details.handler.sendEmptyMessageDelayed ( 1, 1000 );
		}
	}
};
