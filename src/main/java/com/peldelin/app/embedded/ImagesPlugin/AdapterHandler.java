/*
 * Runs gallery refreshes on this handler's thread. Message code 0 calls notifyDataSetChanged so
 * the gallery redraws its thumbnails, and any other code is ignored.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.os.Handler;
import android.os.Message;

final class AdapterHandler extends Handler {
    
final ImageAdapter adapter;

    AdapterHandler(ImageAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
        switch (msg.what) {
             
            case 0:
                adapter.notifyDataSetChanged();
                break;
                
            default:
                break;
        }
    }
}
