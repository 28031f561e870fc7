/*
 * Thread that copies one URL into a file. Its name holds the address, and an IOException is kept
 * in error rather than thrown. With a listener, it posts "started", then "path" (on success only),
 * then "ended" to the main looper in that order, so the path always arrives before the end.
 */
package com.peldelin.app;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads one address into a file. The listener, when there is one, hears on the main thread
 * that the download started, the path of the file once it is loaded, and that it ended.
 */
final class DownloadTask extends Thread {
	final DownloadListener listener;
	final DownloadTask task;
	final String path;
	/**
	 * Stays null on success; set only when an I/O error occurs.
	 */
	IOException error;
	private final Handler handler = new Handler(Looper.getMainLooper());

	DownloadTask(String url, String path, DownloadListener listener) {
		// The URL is stored as the thread name and read back in run.
		super(url);
		this.path = path;
		this.listener = listener;
		this.task = this;
	}

	/**
	 * Null while the download has not failed.
	 */
	final String getMessage() {
		return error == null ? null : error.toString();
	}

	@Override
	public void run() {
		if (listener != null) handler.post(new NotifyShownTask(this));
		try {
			// Creates missing parent folders, such as images/, before the file is opened.
			new File(path).getParentFile().mkdirs();
			InputStream in = new URL(getName()).openStream();
			OutputStream out = new FileOutputStream(path);
			try {
				byte[] buffer = new byte[8192];
				int count;
				// Copies in 8 KB chunks until read reports end of stream.
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
				in.close();
			}
			if (listener != null) handler.post(new NotifyPathTask(this, path));
		} catch (IOException e) {
			error = e;
			// A partly written file is removed, so the existence of the file later means the
			// download completed.
			new File(path).delete();
		}
		if (listener != null) handler.post(new NotifyHiddenTask(this));
	}
}
