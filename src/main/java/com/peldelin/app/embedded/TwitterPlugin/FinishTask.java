/*
 * Timer task that finishes the plugin held by its MainHandler; MainHandler schedules it five
 * seconds after finding no tweets.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import java.util.TimerTask;

final class FinishTask extends TimerTask {
	final MainHandler handler;

	FinishTask(MainHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.plugin.finish();
	}
}
