package com.peldelin.app;

import android.content.DialogInterface;

/**
 * Sends message 11 to the app builder's handler when a button is clicked
 */
final class DialogMessageListener implements DialogInterface.OnClickListener {
    final AppBuilder builder;

    DialogMessageListener(AppBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The message is only queued; the handler acts on it after this click callback returns.
        builder.handler.sendEmptyMessage(11);
    }
}
