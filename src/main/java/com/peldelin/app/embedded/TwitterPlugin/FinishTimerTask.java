/*
 * Timer task that calls finish on the plugin it was given; it runs on the Timer's own thread, not
 * the UI thread.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import java.util.TimerTask;

final class FinishTimerTask extends TimerTask {
	final TwitterPlugin plugin;

	FinishTimerTask(TwitterPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void run() {
		plugin.finish();
	}
}
