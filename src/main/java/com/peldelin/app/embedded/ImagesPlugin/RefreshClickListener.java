package com.peldelin.app.embedded.ImagesPlugin;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	
	final ImagesDetails details;
    
	RefreshClickListener(ImagesDetails details){
		this.details = details;
	}
	
	@Override
	public void onClick(View view) {
		
	    // Sends code 4 like ActionClickListener, which maps to runAction; code 7 maps to
	    // refreshAction.
	    details.handler.sendEmptyMessage(4);
    }
}
