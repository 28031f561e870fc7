/*
 * Message handler for the details screen: message 0 is sent with a delay after a page load error,
 * and it dismisses the loading dialog and then closes the activity.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.os.Handler;
import android.os.Message;

final class DetailsHandler extends Handler 
{
	final MapDetails details;
	
	DetailsHandler(MapDetails details)
	{
		super();
		this.details = details;
	}
	
	@Override
	public final void handleMessage(Message msg) 
	{
		switch (msg.what)
		{
		// state
		case 0:
			details.progressDialog.dismiss();
			details.finish();
			break;
		}
	}
}
