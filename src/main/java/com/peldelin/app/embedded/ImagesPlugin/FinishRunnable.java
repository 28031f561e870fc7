/*
 * When run, finishes the plugin activity that the given handler holds.
 */
package com.peldelin.app.embedded.ImagesPlugin;

final class FinishRunnable implements Runnable
{
	final PluginHandler handler;


	FinishRunnable(PluginHandler plugin) {
		handler = plugin;
	}

	
	public final void run() {
		handler.plugin.finish();
	}


}
