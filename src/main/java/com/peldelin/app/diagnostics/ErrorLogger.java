/*
 * Opens errors.log in getFilesDir() in append mode on every call, so earlier lines stay; a failed
 * write only prints its stack trace, and the caller is not told.
 */
package com.peldelin.app.diagnostics;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends error entries, one line each, to errors.log in the app's files folder.
 */
public final class ErrorLogger {
	public static void saveEntry(Context context, ErrorEntry entry) {
		try {
			FileWriter writer = new FileWriter(new File(context.getFilesDir(), "errors.log"), true);
			writer.write(entry + "\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
