/*
 * Reacts to messages on the main thread after tweets load. Message 0 either reports invalid input
 * and schedules finish, or fills the list, sets the title and starts the background image load.
 * Message 1 calls onRestart.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Timer;

// shows the loaded tweets, or finishes the activity when there are none
final class MainHandler extends Handler {
	final TwitterPlugin plugin;

	MainHandler(TwitterPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			// When there are no tweets, a toast and the title both report invalid input and a
			// timer finishes the plugin after 5000 ms. The return skips the case 1 code.
			if (plugin.tweets == null || plugin.tweets.size() == 0) {
				Toast toast = Toast.makeText(plugin, "Invalid input data",
						Toast.LENGTH_LONG);
				toast.show();
				plugin.setTitle("Invalid input data");
				Timer myTimer = new Timer();
				myTimer.schedule(new FinishTask(this), 5 * 1000);
				return;
			}

			plugin.adapter = new TweetAdapter(plugin, plugin.tweets, false);

			TwitterPlugin.listView.setAdapter(plugin.adapter);

			// The list is known to be non-empty here, so get(0) exists.
			TwitterPlugin.showTitle(plugin, plugin.tweets.get(0).getUser().getName());
			TwitterPlugin.startBackgroundLoad(plugin);
		// Case 0 has no break, so a successful load also runs onRestart.
		case 1:
			plugin.onRestart();
		}
	}
}
