/*
 * Joins three android.os.Build constants into one line; CameraPlugin.showErrorDialog stores that
 * line as an ErrorEntry's origin.
 */
package com.peldelin.app.diagnostics;

import android.os.Build;

/**
 * Describes the device an error happened on.
 */
public final class DeviceInfo {
	/**
	 * Maker, model and product, e.g. "Acme Phone 2 (phone2)".
	 */
	public static String getSummary() {
		return Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.PRODUCT + ")";
	}
}
