/*
 * Sends code 7 on a click and does nothing else; DetailsHandler maps code 7 to hideDescription.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	
	final ImagesDetails details;
    
	RefreshClickListener(ImagesDetails details){
		this.details = details;
	}
	
	@Override
	public void onClick(View view) {
		
	    // Code 7 makes DetailsHandler call the refresh action.
	    details.handler.sendEmptyMessage(7);
    }
}
