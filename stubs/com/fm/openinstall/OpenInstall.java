// Stand-in for the OpenInstall attribution SDK. The service that ties installs and link openings to a
// channel is not reachable here, so no install data is known: every install is organic, and answers
// come, as the service's would, later on the main thread.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

public final class OpenInstall {
	private static final String TAG = "OpenInstall";
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static boolean initialized;

	private OpenInstall() {
	}

	public static void init(Context context) {
		initialized = context != null;
	}

	/** A wake-up is an intent opened from a link (one with data); no link parameters are known, so it is empty. */
	public static void getWakeUp(Intent intent, final AppWakeUpAdapter adapter) {
		if (!initialized || intent == null || intent.getData() == null || adapter == null) {
			return;
		}
		MAIN.post(() -> adapter.onWakeUp(new AppData("", "")));
	}

	public static void getInstall(final AppInstallListener listener) {
		MAIN.post(() -> {
			if (initialized) {
				listener.onInstallFinish(new AppData("", ""), null);
			} else {
				listener.onInstallFinish(null, new Error(-1, "OpenInstall.init has not been called"));
			}
		});
	}

	public static void reportRegister() {
		if (initialized) {
			Log.i(TAG, "register reported (no attribution service here)");
		}
	}
}
