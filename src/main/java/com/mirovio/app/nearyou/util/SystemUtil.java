/*
 * Helpers for the running app. They return the current process's name and an application meta-data
 * value from the manifest as a string, and play the default notification sound.
 */
package com.mirovio.app.nearyou.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Process;

import com.mirovio.app.nearyou.GApplication;

/**
 * @Description 进程名、渠道 meta-data、提示音
 */
public class SystemUtil {

	/**
	 * Looks for this process's pid among the running app processes and returns that entry's name.
	 * If the list is unavailable or has no match, it falls back to the application's declared
	 * process name.
	 */
	public static String getProcessName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null && am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == Process.myPid()) {
					return info.processName;
				}
			}
		}
		return context.getApplicationInfo().processName;
	}

	/** 读取 AndroidManifest 中 application 的 meta-data，没有时返回 "" */
	public static String getAppMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// String.valueOf turns whatever type the meta-data value has into text. A missing
			// bundle or key gives "", the same as a package lookup failure.
			if (info.metaData != null && info.metaData.get(key) != null) {
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("test", "getAppMetaData", e);
		}
		return "";
	}

	/** 播放系统通知提示音 */
	public static void playRingtone() {
		// Uses GApplication.context, so callers need no Context. When getRingtone returns null,
		// nothing plays.
		Ringtone ringtone = RingtoneManager.getRingtone(GApplication.context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		if (ringtone != null) {
			ringtone.play();
		}
	}
}
