package com.peldelin.app.embedded.ImagesPlugin;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener
{
	final ImagesPlugin plugin;
	
	
	CancelListener(ImagesPlugin plugin) {
		this.plugin = plugin;
	}
	
	
	/**
	 * 5 is MSG_CANCELLED in ImagesPlugin; keep the two in step.
	 */
	public final void onCancel(DialogInterface dialog) {
		// loading cancelled message
		plugin.handler.sendEmptyMessage(5);
	}
	
	
}
