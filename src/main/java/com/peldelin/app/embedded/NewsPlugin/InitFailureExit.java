/*
 * Closes the plugin; PluginHandler posts it five seconds after the initialization-failure toast.
 */
package com.peldelin.app.embedded.NewsPlugin;

final class InitFailureExit implements Runnable {
	final PluginHandler handler;

	InitFailureExit(PluginHandler handler) {
		this.handler = handler;
	}

	@Override public final void run() {
		handler.plugin.finish();
	}
}
