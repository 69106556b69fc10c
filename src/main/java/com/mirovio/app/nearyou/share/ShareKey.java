/*
 * Lazily created singleton whose getters read the WeChat keys from string resources on every call.
 * GApplication.context must therefore be set before either getter runs.
 */
package com.mirovio.app.nearyou.share;

import com.mirovio.app.nearyou.GApplication;
import com.mirovio.app.nearyou.R;

/**
 * The app's keys, read from the resource strings of values/share_keys.xml.
 */
public class ShareKey implements IAppKey {

	private static ShareKey instance;

	private ShareKey() {
	}

	/**
	 * Synchronized, so two threads racing on the first call still get one instance.
	 */
	public static synchronized IAppKey getInstace() {
		if (instance == null) {
			instance = new ShareKey();
		}
		return instance;
	}

	@Override
	public String getWXAppID() {
		return GApplication.context.getString(R.string.wx_app_id);
	}

	@Override
	public String getWXAppSecret() {
		return GApplication.context.getString(R.string.wx_app_secret);
	}
}
