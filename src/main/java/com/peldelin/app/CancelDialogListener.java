/*
 * Cancels the dialog that delivered the click, whatever button index arrives, so one instance can
 * serve any of a dialog's buttons.
 */
package com.peldelin.app;

import android.content.DialogInterface;

/**
 * Cancels the dialog when a button is clicked
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
    final AppBuilder builder;

    CancelDialogListener(AppBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
