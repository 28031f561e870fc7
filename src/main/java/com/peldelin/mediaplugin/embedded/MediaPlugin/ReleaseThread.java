/*
 * Stops and drops the plugin's proxy server on a separate thread, since stop can wait up to five
 * seconds.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

final class ReleaseThread extends Thread {
	final MediaPlugin plugin;
	
	ReleaseThread(final MediaPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void run() {
		 if (plugin.proxyServer != null) {
			 plugin.proxyServer.stop();
			 plugin.proxyServer = null;
		 }
	}
}
