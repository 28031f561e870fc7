/*
 * On a click, posts code 10 to the details handler; DetailsHandler maps code 10 to
 * toggleDescription.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
	
	final ImagesDetails details;
    
	ResetClickListener(ImagesDetails details){
		this.details = details;
	}
	
	@Override
	public void onClick(View view) {
		
	    details.handler.sendEmptyMessage(10);
    }
}
