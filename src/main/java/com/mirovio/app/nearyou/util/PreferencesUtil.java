/*
 * Reads and writes single values in one private SharedPreferences file named by NAME. Every method
 * reopens it through sp(context), and the writers use apply(), which updates memory at once and
 * saves to disk in the background.
 */
package com.mirovio.app.nearyou.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description SharedPreferences 读写
 */
public class PreferencesUtil {

	private static final String NAME = "nearyou";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void setPreferences(Context context, String key, String value) {
		sp(context).edit().putString(key, value).apply();
	}

	public static void setPreferences(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).apply();
	}

	public static String getStringPreferences(Context context, String key) {
		// A missing key reads as "", so an empty stored value and an absent one look the same.
		return sp(context).getString(key, "");
	}

	public static int getIntPreferences(Context context, String key, int defValue) {
		return sp(context).getInt(key, defValue);
	}

	public static boolean getBooleanPreferences(Context context, String key) {
		return getBooleanPreferences(context, key, false);
	}

	public static boolean getBooleanPreferences(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}
}
