/*
 * Closes the plugin; PluginHandler posts it five seconds after the no-connection toast.
 */
package com.peldelin.app.embedded.NewsPlugin;

final class NetworkFailureExit implements Runnable {
	final PluginHandler handler;

	NetworkFailureExit(PluginHandler handler) {
		this.handler = handler;
	}

	@Override public final void run() {
		handler.plugin.finish();
	}
}
