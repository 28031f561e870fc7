/*
 * Handles the Cancel button of the authorization dialog shown by the reply and retweet buttons;
 * its onClick is empty, so cancelling only closes the dialog.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.content.DialogInterface;

final class AuthCancelListener implements DialogInterface.OnClickListener {

    AuthCancelListener(Description description) {
        this.description = description;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
    }

    final Description description;
}
