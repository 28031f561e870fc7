package com.peldelin.app.embedded.TwitterPlugin;

import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Keeps downloaded images as files in one directory on external storage, keyed by a name built
 * from the URL.
 */
public final class ImageCache {
	private static Double maxSizeMb = 50.0;
	/**
	 * 86,400,000 ms is one day; times 7 gives 604,800,000 ms, which still fits in an int before
	 * the cast.
	 */
	private static Long maxAgeMs = (long) (86400000 * 7); // 7 days

	private static String cacheDirPath = "/Appbuilder/plugins/TwitterPlugin/image/cache";

	private static InputStream openStream(String urlString) {
		URL url;
		try {
			url = new URL(urlString);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}

		InputStream is = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return is;
	}

	public static String fetchImage(String url, Handler handler) {
		String fileurl = Environment.getExternalStorageDirectory().getAbsolutePath() + cacheDirPath;

		// creating full path, if it does not exist
		File dir = new File(fileurl);
		dir.mkdirs();

		// We should calculate current size of free space on the SD card
		// We will use this value to determine if we need to clear cache folder
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Both factors are widened first so the product does not overflow int when more than 2 GB
		// is free.
		long sdAvailSize = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
		// One binary megabyte equals 1048576 bytes
		// One decimal megabyte equals 1000000 bytes
		// We should operate in binary megabytes,
		// because our counter of sdAvailSize works in bytes
		Double sdFreeMemMb = (double) sdAvailSize / 1048576;

		// Expired files go on every call, before the free-space check.
		deleteExpiredFiles();

		// Below 50 MB free, the whole cache is emptied, not just the oldest files.
		if (sdFreeMemMb < maxSizeMb) {
			// if free space is low, we clean the cache
			clearCache();
		}

		String numberOfFree = sdFreeMemMb.toString();

		String filename = url.toString();
		filename = filename.replaceAll("/", "");
		filename = filename.replaceAll(":", "");
		filename = filename.replaceAll("~", "");
		// replace is literal; replaceAll would read "?" as a regex quantifier with nothing before
		// it and throw.
		filename = filename.replace("?", "");

		// This is the path returned to the caller, whether or not the download below succeeds.
		fileurl = fileurl + "/" + filename;

		File file = new File(dir, filename);

		// An existing file is reused as is, with no check of its content.
		if (!file.exists()) {
			InputStream is = openStream(url);

			// 50 is only the starting capacity; the buffer grows as bytes are appended.
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			BufferedInputStream bis = new BufferedInputStream(is);
			try {
				int current = 0;
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
				bis.close();

				file = new File(dir, filename);
				FileOutputStream fos = new FileOutputStream(file);
				String savedPath = dir + filename;
				fos.write(baf.toByteArray());
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.toString();
			}
		}

		// Message 1 is sent even when the download failed, since the IOException is swallowed
		// above.
		handler.sendEmptyMessage(1);

		return fileurl;
	}

	private static void clearCache() {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + cacheDirPath;
		File dir = new File(path);
		File[] children = dir.listFiles();

		int i;
		String uri;
		for (i = 0; i < children.length; i++) {
			uri = children[i].getAbsolutePath();
			children[i].delete();
		}
	}

	/**
	 * A file is expired once its last-modified time is more than seven days before now.
	 * lastModified returns 0 when it cannot be read, so such files are always removed.
	 */
	private static void deleteExpiredFiles() {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + cacheDirPath;
		File dir = new File(path);

		File[] children = dir.listFiles();
		Date date = new Date();
		// current time in millis
		Long now = date.getTime();

		int i;
		String uri;
		for (i = 0; i < children.length; i++) {
			uri = children[i].getAbsolutePath();
			Long tstamp = children[i].lastModified();

			Long difference = now - tstamp;

			if (difference > maxAgeMs) {
				children[i].delete();
				children[i].getAbsolutePath();
			}
		}
	}
}
