/*
 * Posted five seconds after the init-error toast in PluginHandler, and finishes the plugin.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

final class FinishRunnable implements Runnable {
	final PluginHandler handler;
	
	FinishRunnable(PluginHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		handler.plugin.finish();
	}
}
