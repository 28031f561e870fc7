/*
 * Runs plugin work on the thread whose looper it was created with, mapping message codes 0 to 9 to
 * NewsPlugin actions; other codes do nothing. Codes 3 and 4 show a toast and close the plugin five
 * seconds later, while 9 only toasts. After every message, unknown codes included, any open
 * progress dialog is dismissed.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PluginHandler extends Handler {
	final NewsPlugin plugin;

	PluginHandler(NewsPlugin plugin) {
		this.plugin = plugin;
	}

	@Override public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			NewsPlugin.showContent(plugin);
			break;
		case 1:
			NewsPlugin.loadContent(plugin);
			break;
		case 2:
			NewsPlugin.refreshContent(plugin);
			break;
		case 3:
			Toast.makeText(plugin, "Cannot initialize plugin.", Toast.LENGTH_LONG)
					.show();
			// new Handler() binds to the current thread's looper, the one handling this message.
			new Handler().postDelayed(new InitFailureExit(this), 5000);
			break;
		case 4:
			Toast.makeText(plugin,
					"To retrieve data, you must have an Internet connection.",
					Toast.LENGTH_LONG).show();
			new Handler().postDelayed(new NetworkFailureExit(this), 5000);
			break;
		case 5:
			NewsPlugin.cancelLoading(plugin);
			break;
		case 6:
			NewsPlugin.updateContent(plugin);
			break;
		case 7:
			NewsPlugin.showCachedContent(plugin);
			break;
		case 8:
			plugin.finishLoading();
			break;
		case 9:
			Toast.makeText(
					plugin,
					"To refresh RSS data, you must have an Internet connection.",
					Toast.LENGTH_LONG).show();
			new Handler().postDelayed(new NoopTask(this), 5000);
			break;
		default:
			break;
		}

		if (plugin.progressDialog != null) {
			plugin.progressDialog.dismiss();
		}
	}
}
