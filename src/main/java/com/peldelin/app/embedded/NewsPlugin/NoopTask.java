/*
 * Does nothing when run; PluginHandler posts it after the refresh toast, leaving the plugin open.
 */
package com.peldelin.app.embedded.NewsPlugin;

final class NoopTask implements Runnable {
	final PluginHandler handler;

	NoopTask(PluginHandler handler) {
		this.handler = handler;
	}

	@Override public final void run() {}
}
