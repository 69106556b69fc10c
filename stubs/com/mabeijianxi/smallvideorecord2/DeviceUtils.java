// Stand-in for smallvideorecord2's DeviceUtils: device checks the recorder's callers need.
package com.mabeijianxi.smallvideorecord2;

import android.os.Build;

import java.util.Locale;

public final class DeviceUtils {
	private DeviceUtils() {
	}

	/** ZTE devices may keep external storage under /sdcard-ext/. */
	public static boolean isZte() {
		return String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ROOT).contains("zte")
				|| String.valueOf(Build.MODEL).toLowerCase(Locale.ROOT).contains("zte");
	}
}
