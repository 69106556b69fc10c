/*
 * Thin wrappers over android.util.Log that take the same tag and message arguments, each gated by
 * one static flag read at call time.
 */
package com.mirovio.app.nearyou.util;

import android.util.Log;

/**
 * @Description 日志，ConfigUtil.debug 为 false 时不输出
 */
public class LogUtil {

	public static void i(String tag, String msg) {
		// Prefixing "" turns a null message into the text "null" before it reaches Log.
		if (ConfigUtil.debug) Log.i(tag, "" + msg);
	}

	public static void d(String tag, String msg) {
		if (ConfigUtil.debug) Log.d(tag, "" + msg);
	}

	public static void v(String tag, String msg) {
		if (ConfigUtil.debug) Log.v(tag, "" + msg);
	}

	public static void w(String tag, String msg) {
		if (ConfigUtil.debug) Log.w(tag, "" + msg);
	}

	public static void e(String tag, String msg) {
		if (ConfigUtil.debug) Log.e(tag, "" + msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (ConfigUtil.debug) Log.e(tag, "" + msg, tr);
	}
}
