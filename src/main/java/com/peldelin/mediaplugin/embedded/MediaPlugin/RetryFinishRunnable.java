/*
 * Posted five seconds after the no-connection toast in PluginHandler, and finishes the plugin.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

final class RetryFinishRunnable implements Runnable {
	final PluginHandler handler;
	
	RetryFinishRunnable(PluginHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		handler.plugin.finish();
	}
}
