/*
 * Turns a dialog cancel into message code 5 on the FeedDetails handler; FeedDetailsHandler handles
 * code 5 by calling cancelLoading.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.content.DialogInterface;

final class CancelListener
        implements DialogInterface.OnCancelListener {
    final FeedDetails details;

    CancelListener(FeedDetails details) {
        this.details = details;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.details.handler.sendEmptyMessage(5);
    }
}
