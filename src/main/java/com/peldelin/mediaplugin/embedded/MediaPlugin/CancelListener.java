/*
 * Cancelling the dialog sends message 2 to the plugin handler, which calls closePlugin on the
 * handler's thread.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	final MediaPlugin plugin;
	
	CancelListener(final MediaPlugin plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public final void onCancel(final DialogInterface dialog) {
		plugin.handler.sendEmptyMessage(2);
	}
}
