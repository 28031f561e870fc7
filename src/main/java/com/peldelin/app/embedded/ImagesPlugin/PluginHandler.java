/*
 * Maps message codes to ImagesPlugin screen actions: 0 shows the gallery, 2 dismisses the progress
 * dialog if one exists, 3 and 4 show an error toast, 5 closes the gallery, and any other code is
 * ignored.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PluginHandler extends Handler {
	
	final ImagesPlugin plugin;
	
	PluginHandler(ImagesPlugin plugin){
		super();
		this.plugin = plugin;
	}

	@Override
	public final void handleMessage(Message msg) {
        switch (msg.what) {
        
			case 0:
				plugin.showGallery();
				break;    

            case 2:
                {
                    if (plugin.progressDialog != null)
                        plugin.progressDialog.dismiss();
                }
                break;

            case 3:
                {
                    Toast.makeText(plugin, "Cannot initialize Web plugin.", Toast.LENGTH_LONG).show();
                    // The new Handler is created inside handleMessage, so FinishRunnable runs 5000
                    // ms later on this handler's looper, after the toast has appeared.
                    new Handler().postDelayed(new FinishRunnable(this), 5000);
                }
                break;

            case 4:
                {
                    Toast.makeText(plugin, "To retrieve data, you must have an Internet connection.", Toast.LENGTH_LONG).show();
                    new Handler().postDelayed(new FinishRunnable(this), 5000);
                }
                break;

            case 5:
            	plugin.closeGallery();
                break;
                
            default:
                break;
        }
    }


}
