/*
 * On any dialog button click, posts code 9, which DetailsHandler maps to saveImage; the button id
 * is not checked.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.content.DialogInterface;

//Dialog "confirm" listener
final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	
	final ImagesDetails details;
    
	ConfirmDialogListener(ImagesDetails details){
		this.details = details;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		
	    details.handler.sendEmptyMessage(9);
    }
}
