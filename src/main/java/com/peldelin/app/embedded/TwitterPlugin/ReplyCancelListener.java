/*
 * Cancel handler for the reply-text dialog. Its onClick is empty, so the dialog closes and
 * replyText and pendingAction keep their values.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.content.DialogInterface;

final class ReplyCancelListener implements DialogInterface.OnClickListener {

    ReplyCancelListener(Description description) {
        this.description = description;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
    }

    final Description description;
}
