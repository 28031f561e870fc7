/*
 * Turns a view click into message code 4 on the details handler; DetailsHandler maps code 4 to
 * showSaveImageDialog.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	
	final ImagesDetails details;
    
	ActionClickListener(ImagesDetails details){
		this.details = details;
	}
	
	@Override
	public void onClick(View view) {
		
	    details.handler.sendEmptyMessage(4);
    }
}
