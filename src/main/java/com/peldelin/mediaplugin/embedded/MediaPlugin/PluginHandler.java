/*
 * Turns numeric messages from the plugin's worker threads, proxy and players into calls on the
 * plugin, on the thread that owns this handler. Codes 0 and 1 show an error toast and finish the
 * plugin after five seconds. Code 17 shows a toast, stops the proxy and releases the media player.
 * After every message, including unknown codes, any open progress dialog is dismissed.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PluginHandler extends Handler {
	final MediaPlugin plugin;
	
	PluginHandler(final MediaPlugin plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(plugin, "Cannot initialize Media plugin.", Toast.LENGTH_LONG).show();
			new Handler().postDelayed(new FinishRunnable(this), 5000L);
        break;
		case 1:
			Toast.makeText(plugin, "To retrieve data, you must have an Internet connection.", Toast.LENGTH_LONG).show();
			new Handler().postDelayed(new RetryFinishRunnable(this), 5000L);
		break;
		case 2:
			plugin.closePlugin();
		break;
		case 3:
			plugin.showMediaList();
		break;
		case 4:
			plugin.checkContentType();
		break;
		case 5:
			plugin.startStreaming();
		break;
		case 6:
			 // Case 6 picks the playback path by the plugin's mediaType: mp3 goes to
			 // startMediaPlayer and aac to the first buffer streamer. Any other type starts
			 // nothing.
			 if (plugin.mediaType.equalsIgnoreCase("mp3")) {
				 plugin.startMediaPlayer();
			 }
			 if (plugin.mediaType.equalsIgnoreCase("aac")) {
				 plugin.playFirstStreamer();
			 }
		break;
		case 8:
			plugin.startDownload();
		break;
		case 9:
			plugin.playFirstStreamer();
		break;
		case 10:
			plugin.handleBufferReset();
		break;
		case 15:
			plugin.swapBuffers();
		break;
		case 16:
			// player error: stop the current download and start over
			plugin.networkState = 10;
            plugin.handleBufferReset();
            plugin.startDownload();
		break;
		case 17:
			Toast.makeText(plugin, "Cannot open Media Stream.", Toast.LENGTH_LONG).show();
			if (plugin.proxyServer != null) {
				plugin.proxyServer.stop();
				plugin.proxyServer = null;
			}
			if (plugin.mediaPlayer != null) {
			    plugin.mediaPlayer.release();
			}
		break;
		default:
		break;
		}
		if (plugin.progressDialog != null) {
			plugin.progressDialog.dismiss();
		}
	}
}
