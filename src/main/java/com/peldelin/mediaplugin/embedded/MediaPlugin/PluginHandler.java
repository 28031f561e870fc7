package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Every message, handled or not, ends by dismissing the progress dialog if one exists.
 */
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
			// The activity closes 5 seconds later, so the toast stays readable.
			new Handler().postDelayed(new FinishRunnable(this), 5000L);
        break;
		case 1:
			Toast.makeText(plugin, "To retrieve data, you must have an Internet connection.", Toast.LENGTH_LONG).show();
			new Handler().postDelayed(new RetryFinishRunnable(this), 5000L);
		break;
		case 2:
			MediaPlugin.access$2100(plugin);
		break;
		case 3:
			MediaPlugin.access$2000(plugin);
		break;
		case 4:
			MediaPlugin.access$2200(plugin);
		break;
		case 5:
			MediaPlugin.access$2300(plugin);
		break;
		case 6:
			 // Only mp3 and aac start playback; any other type does nothing.
			 if (plugin.mediaType.equalsIgnoreCase("mp3")) {
				 MediaPlugin.access$2500(plugin);
			 }
			 if (plugin.mediaType.equalsIgnoreCase("aac")) {
				 MediaPlugin.access$2600(plugin);
			 }
		break;
		case 8:
			plugin.startDownload();
		break;
		case 9:
			MediaPlugin.access$2600(plugin);
		break;
		case 10:
			plugin.handleBufferReset();
		break;
		case 15:
			plugin.releasePlayer();
		break;
		case 16:
			// player error: stop the current download and start over
			plugin.networkState = 10;
            plugin.handleBufferReset();
            plugin.startDownload();
		break;
		case 17:
			Toast.makeText(plugin, "Cannot open Media Stream.", Toast.LENGTH_LONG).show();
			// The proxy is stopped only if one was created.
			if (plugin.proxyServer != null) {
				plugin.proxyServer.stop();
				MediaPlugin.access$1500(plugin);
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
