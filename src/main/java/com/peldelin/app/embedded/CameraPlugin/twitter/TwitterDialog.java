/*
 * Builds a dialog with a title bar and a WebView that loads the given authorization page. A
 * TwitterWebViewClient reads this dialog's listener, progress dialog, title view and web view to
 * update the UI and report the result. The dialog's pixel size comes from fixed dimensions, chosen
 * by screen orientation and scaled by display density.
 */
package com.peldelin.app.embedded.CameraPlugin.twitter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldelin.app.R;

/**
 * Twitter Authentication dialog.
 * <p/>
 * This class is an area in twitter plugin that displays Twitter login page and 
 * allows user to login to Twitter in order to get authorization token.
 */
public final class TwitterDialog extends Dialog {
	
	private String url;
	/**
	 * Package-private so the web view client can report failure or the callback URL and then
	 * dismiss the dialog.
	 */
	TwitterSharingListener listener;
	ProgressDialog progressDialog;
	WebView webView;
	private LinearLayout layout;
	TextView titleView;
	
	/**
	 * Width and height in density-independent pixels for each orientation; onCreate multiplies
	 * them by the display density.
	 */
	static final float[] portraitSize = {280, 420};
    static final float[] landscapeSize = {460, 260};
    /**
     * Lets the web view fill whatever space the vertical layout leaves under the title.
     */
    static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    
	/**
	 * Constructor of Twitter dialog class
	 * 
	 * @param context
	 * Calling activity.
	 * @param url
	 * URL to display.
	 * @param listener
	 * Listener notified of the authorization result.
	 */
	public TwitterDialog(final Context context, final String url, final TwitterSharingListener listener) {
		super(context);
		this.url=url;
		this.listener=listener;
	}
	
	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here but shown and dismissed by the web view client as each page starts and
		// finishes loading.
		progressDialog = new ProgressDialog(getContext());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage("Loading...");
        layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Hides the dialog's own title because titleView serves as the title bar; it has to come
        // before addContentView, since window features cannot be requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Drawable d = getContext().getResources().getDrawable(R.drawable.twitter_icon);
        titleView = new TextView(getContext());
        titleView.setText("Twitter");
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setBackgroundColor(0xFFBBD7E9);
        titleView.setPadding(6, 4, 4, 4);
        titleView.setCompoundDrawablePadding(6);
        titleView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        layout.addView(titleView);
        
        webView = new WebView(getContext());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // The client is set before loadUrl so that the very first page already shows the progress
        // dialog and has its redirects checked.
        webView.setWebViewClient(new TwitterWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setLayoutParams(fullScreenParams);
        layout.addView(webView);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Only a display narrower than it is tall counts as portrait; a square display gets the
        // landscape size.
        float[] dimensions = display.getWidth() < display.getHeight() ? portraitSize : landscapeSize;       
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. portrait at density 1.5
        // gives 280*1.5+0.5 = 420.5, so 420 wide, and 630 high.
        addContentView(layout, new FrameLayout.LayoutParams((int) (dimensions[0] * scale + 0.5f),
                (int) (dimensions[1] * scale + 0.5f)));        
	}
}
