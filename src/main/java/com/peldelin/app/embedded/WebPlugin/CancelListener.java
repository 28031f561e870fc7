/*
 * Turns a cancelled progress dialog into message 7 on the plugin's handler. The handler answers
 * that message by calling finishPlugin, which closes the screen.
 */
package com.peldelin.app.embedded.WebPlugin;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {

    final WebPlugin plugin;

    CancelListener( WebPlugin plugin) { super(); this.plugin = plugin; }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		// Finish the plugin
		plugin.handler.sendEmptyMessage(7);
	}
}
