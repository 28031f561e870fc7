/*
 * Only cancels the clicked dialog and posts no handler message, so unlike ConfirmDialogListener no
 * save runs.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.content.DialogInterface;

final class CancelDialogListener implements
        DialogInterface.OnClickListener {
	final ImagesDetails details;
    
	CancelDialogListener(ImagesDetails details){
		this.details = details;
	}
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		
	    dialog.cancel();
    }
}
