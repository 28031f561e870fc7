/*
 * Tracks page loads in the details WebView and keeps the load state and saved URL of TableDetails
 * in step. It drives the progress dialog through handler messages. A start from EMPTY records the
 * URL and asks for the dialog, and a finish marks the load complete and asks for the dialog to be
 * hidden. Tapped links either go to a mail chooser or load in place.
 */
package com.peldelin.embedded.TablePlugin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.MailTo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DetailsWebViewClient extends WebViewClient
{
	final TableDetails details;

	DetailsWebViewClient ( TableDetails d )
	{
		this.details = d;
	}

	@Override
	public void onPageFinished ( WebView v, String url )
	{
		details.loadState = LoadState.LOAD_COMPLETE;
		details.handler.sendEmptyMessage ( 1 );  // MSG_HIDE_PROGRESS
	}

	@Override
	public void onPageStarted ( WebView v, String url, Bitmap i )
	{
		// Only the first start of a load cycle counts, so repeated starts while a load is still
		// open do not open a second dialog.
		if ( details.loadState == LoadState.EMPTY ) {
			details.url = url;
			details.saveState ( details.url );
			details.loadState = LoadState.LOAD_START;
			details.handler.sendEmptyMessage ( 0 ); // MSG_SHOW_PROGRESS
		}
	}

	@Override
	public void onReceivedError ( WebView v, int i, String s, String u )
	{
	}

	@Override
	public boolean shouldOverrideUrlLoading ( WebView v, String url )
	{
		boolean r = false;

		if ( MailTo.isMailTo ( url ) ) {

			MailTo mailto = android.net.MailTo.parse ( url );

			Intent sendMail = new Intent ( Intent.ACTION_SEND );

			sendMail.setType ( "plain/text" );
			sendMail.putExtra ( android.content.Intent.EXTRA_EMAIL, new String[] { mailto.getTo ( ) } );
			sendMail.putExtra ( android.content.Intent.EXTRA_SUBJECT, mailto.getSubject ( ) );
			sendMail.putExtra ( android.content.Intent.EXTRA_TEXT, mailto.getBody ( ) );

			details.startActivity ( Intent.createChooser ( sendMail, "Send mail..." ) );

			// The mail app takes the link; the WebView does not load it.
			r = true;

		} else {

			details.url = url;
			details.saveState ( details.url );

			// Offline, the link still loads because false is returned, but the dialog is hidden
			// and the error message closes the screen after five seconds.
			if ( !details.online ) {
				details.handler.sendEmptyMessage ( 1 ); // MSG_HIDE_PROGRESS
				details.handler.sendEmptyMessage ( 2 ); // MSG_NETWORK_ERROR
			} else {
				// Online pages are shown zoomed out to the screen width on a white background.
				v.getSettings ( ).setLoadWithOverviewMode ( true );
				v.getSettings ( ).setUseWideViewPort ( true );
				v.setBackgroundColor ( Color.WHITE );
			}
		}

		return r;
	}
};
