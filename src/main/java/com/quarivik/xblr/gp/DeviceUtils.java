/*
 * Returns the running device's model, SDK level, Android release and maker, read straight from
 * android.os.Build on each call.
 */
package com.quarivik.xblr.gp;

import android.os.Build;

public class DeviceUtils {
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static int getDeviceSDK() {
		return Build.VERSION.SDK_INT;
	}

	public static String getDeviceAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceManufacturer() {
		return Build.MANUFACTURER;
	}
}
