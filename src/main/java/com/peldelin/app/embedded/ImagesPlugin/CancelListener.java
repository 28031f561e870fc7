/*
 * Passes a cancel of the loading dialog to the plugin by sending its cancelled message to the
 * plugin's handler.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener
{
	final ImagesPlugin plugin;
	
	
	CancelListener(ImagesPlugin plugin) {
		this.plugin = plugin;
	}
	
	
	public final void onCancel(DialogInterface dialog) {
		// loading cancelled message
		plugin.handler.sendEmptyMessage(plugin.MSG_CANCELLED);
	}
	
	
}
