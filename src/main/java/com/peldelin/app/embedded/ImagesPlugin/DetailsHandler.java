/*
 * Dispatches integer message codes posted by the details screen's listeners to ImagesDetails
 * actions, on the looper thread this handler was created on. Codes 0 and 2 step the position back
 * or forward, codes 3 to 10 each call one action, and code 1 or any other code is ignored.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.os.Handler;
import android.os.Message;

final class DetailsHandler extends Handler {
	
	final ImagesDetails details;
	
	DetailsHandler(ImagesDetails details){
		this.details = details;
	} 

@Override
public final void handleMessage(Message msg) {
        switch (msg.what) {
       
			case 0:
                {
                    // At position 0 the message does nothing; otherwise the new position is saved
                    // before slideImage runs.
                    if (details.position > 0) {
                        details.position--;
                        details.savePosition();
                        details.slideImage( 500);
                    }
                }
                break;
            
            
            case 2:
                {
                    // Stops at the last index; with an empty list the bound is -1, so nothing
                    // moves.
                    if (details.position < details.items.size() - 1) {
                        details.position++;
                        details.savePosition();
                        details.slideImage(-500);
                    }
                }
                break;

            case 3:
                details.onCreate(details.savedInstanceState);
                break;
                
            case 4:
                details.showSaveImageDialog();
                break;
                
            case 5:
                details.hideBottomPanel();
                break;
                
            case 6:
                details.showInfo();
                break;

            case 7:
                details.hideDescription();
                break;

            case 8:
                details.tickCountdown();
                break;
                
            case 9:
                details.saveImage();
                break;

            case 10:
                details.toggleDescription();
                break;

            default:
                break;
        }
    }
}
