/*
 * Tracks page loads in the WebView it is attached to. The first start while loadState is EMPTY
 * records and saves the URL and shows progress, and each finish marks LOAD_COMPLETE and hides
 * progress. A mailto link opens a send-mail chooser; any other link is saved and loaded in place,
 * or, when offline, triggers the no-connection message and a delayed reload.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.MailTo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class FeedWebViewClient
        extends WebViewClient {
    final FeedDetails details;

    FeedWebViewClient(FeedDetails details) {
        super();
        this.details = details;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        this.details.loadState = LoadState.LOAD_COMPLETE;
        this.details.handler.sendEmptyMessage(1);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Only a load that starts while loadState is EMPTY is recorded; any other start neither
        // saves the URL nor sends message 0.
        if (this.details.loadState == LoadState.EMPTY) {
            this.details.url = url;
            this.details.saveState(this.details.url);
            this.details.loadState = LoadState.LOAD_START;
            this.details.handler.sendEmptyMessage(0);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (MailTo.isMailTo(url)) {
            MailTo mt = MailTo.parse(url);
            Intent i = new Intent("android.intent.action.SEND");
            i.setType("plain/text");
            i.putExtra("android.intent.extra.EMAIL", new String[]{mt.getTo()});
            i.putExtra("android.intent.extra.SUBJECT", mt.getSubject());
            i.putExtra("android.intent.extra.TEXT", mt.getBody());
            this.details.startActivity(Intent.createChooser(i, "Send mail..."));

            // True keeps the WebView from loading the mailto address itself.
            return true;
        }
        this.details.url = url;
        this.details.saveState(this.details.url);
        if (this.details.connected) {
            view.getSettings().setLoadWithOverviewMode(true);
            view.getSettings().setUseWideViewPort(true);
            view.setBackgroundColor(Color.WHITE);
        } else {
            // Message 1 hides progress, and message 2 shows the no-connection toast and schedules
            // a reload.
            this.details.handler.sendEmptyMessage(1);
            this.details.handler.sendEmptyMessage(2);
        }
        // False lets the WebView load the URL itself.
        return false;
    }
}
