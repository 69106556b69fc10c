/*
 * Holds the app-wide debug switch that LogUtil checks, plus static helpers that read device state:
 * the Android ID, an IPv4 address, the status bar height, whether the package-named process is in
 * the foreground, and a wake-and-unlock step.
 */
package com.mirovio.app.nearyou.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;

import com.mirovio.app.nearyou.GApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * @Description 调试开关与设备信息
 */
public class ConfigUtil {

	public static boolean debug = false;

	/** 设备识别码 (ANDROID_ID)，取不到时为 "" */
	public static String phoneSCode(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** 本机 IPv4 地址，没有网络时为 "" */
	public static String getIp() {
		try {
			// Returns the first non-loopback IPv4 address in interface order, so with several
			// networks up the result depends on which interface is listed first.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e("test", "getIp", e);
		}
		return "";
	}

	public static int getStatusHeight(Activity activity) {
		// Looks up the platform's status_bar_height dimension by name; if the id is not found it
		// returns 0, so callers add no padding.
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	/** 应用是否在前台 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null || am.getRunningAppProcesses() == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			// Only the process whose name equals the package name counts; an app process with a
			// suffixed name is ignored.
			if (info.processName.equals(context.getPackageName())) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/** 点亮屏幕并解锁，来电时使用 */
	public static void wakeUpAndUnlock() {
		PowerManager pm = (PowerManager) GApplication.context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "nearyou:wakeup");
		// The timeout releases the lock after 10 s without an explicit release call.
		wl.acquire(10000);
		KeyguardManager km = (KeyguardManager) GApplication.context.getSystemService(Context.KEYGUARD_SERVICE);
		km.newKeyguardLock("nearyou").disableKeyguard();
	}
}
