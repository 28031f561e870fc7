/*
 * Runnable that calls finish on the given plugin when run.
 */
package com.peldelin.app.embedded.TwitterPlugin;

final class FinishRunnable implements Runnable {
	final TwitterPlugin plugin;

	FinishRunnable(TwitterPlugin plugin) {
		this.plugin = plugin;
	}

	public final void run() {
		plugin.finish();
	}
}
