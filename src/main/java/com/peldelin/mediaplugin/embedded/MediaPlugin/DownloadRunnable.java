/*
 * Reads the plugin's mediaLink in 16 KB chunks and appends each chunk to whichever download file
 * downloadSlot selects, counting bytesWritten. While networkState is 8, passing 120 KB copies the
 * filled download file into a free buffer file, plays it on that buffer's streamer, switches slot
 * and reopens the download stream. Filling the second buffer moves the state to 9 and sends
 * message 9. When the stream ends or networkState becomes 10, message 10 is sent.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class DownloadRunnable implements Runnable {
	final MediaPlugin plugin;

	DownloadRunnable(final MediaPlugin plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public final void run() {
		try {
			URL url = new URL(plugin.mediaLink);
			URLConnection cn = url.openConnection();
			cn.connect();
			InputStream stream = cn.getInputStream();
			if (stream != null) {
				byte[] buffer = new byte[16384];
				int len = 0;
				while ((len = stream.read(buffer)) > 0) {
					plugin.bytesWritten += len;
					if (plugin.downloadSlot == 1) {
						plugin.download1Stream.write(buffer, 0, len);
					} else {
						plugin.download2Stream.write(buffer, 0, len);
					}
					switch (plugin.networkState) {
					case 8:
						// once enough data is in, hand the chunk to a free buffer file and player
						if (plugin.bytesWritten/1000 >= 120) {
							if (!plugin.buffer1File.exists()) {
								try {
									plugin.downloadSlot = 2;	
									plugin.bytesWritten = 0;
									plugin.copyFile(plugin.download1File, plugin.buffer1File);
									plugin.streamer1.playFile(plugin.buffer1File.getAbsolutePath());
									if (plugin.download1File.exists()) {
										plugin.download1File.delete();
									}
									plugin.download1Stream = new FileOutputStream(plugin.download1File);
								} catch (Exception e) {
								}
							} else if (!plugin.buffer2File.exists()) {
								try {
									plugin.downloadSlot = 1;
									plugin.copyFile(plugin.download2File, plugin.buffer2File);
									plugin.streamer2.playFile(plugin.buffer2File.getAbsolutePath());
									if (plugin.download2File.exists()) {
										plugin.download2File.delete();
									}
									plugin.download2Stream = new FileOutputStream(plugin.download2File);
									plugin.networkState = 9;
									plugin.handler.sendEmptyMessage(9);
								} catch (Exception e) {
								}
							}
						}
					break;
					default:
					break;
				}
				// networkState is set to 10 from the handler (case 16), which stops this loop
				// after the current chunk.
				if (plugin.networkState == 10) {
		            break;	
		        }
			}
			stream.close();
			plugin.download1Stream.close();
			plugin.download2Stream.close();
			plugin.handler.sendEmptyMessage(10);
			}
		} catch (Exception e) {
			// A broken download ends streaming as its end does.
			plugin.handler.sendEmptyMessage(10);
		}
	}
}
