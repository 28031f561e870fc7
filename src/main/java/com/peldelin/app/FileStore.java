/*
 * Reads a whole file into a byte array in 8 KB chunks.
 */
package com.peldelin.app;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads whole files.
 */
final class FileStore {
	static byte[] readBytes(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			// Stops when read returns -1 at end of file; the input is closed even if reading
			// fails.
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
