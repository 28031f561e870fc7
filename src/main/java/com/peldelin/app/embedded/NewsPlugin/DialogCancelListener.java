/*
 * Relays a dialog cancel to the plugin's handler as message 5, which PluginHandler dispatches to
 * NewsPlugin.cancelLoading.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final NewsPlugin plugin;

	DialogCancelListener(NewsPlugin plugin) {
		this.plugin = plugin;
	}

	@Override public final void onCancel(DialogInterface dialog) {
		plugin.handler.sendEmptyMessage(5);
	}
}
