package com.mirovio.app.nearyou.share;

/**
 * Result of a platform action. actType: 1 auth/login, 2 share, 3 pay; platformValue: 3 Facebook,
 * 6 WeChat, 7 Twitter. result is the platform's own answer (e.g. SendAuth.Resp, Profile).
 */
public interface ICallBack {

	void onComplete(Object result, int actType, String platformName, int platformValue);

	void onCancel(Object result, int actType, String message, String platformName, int platformValue);

	void onFailure(Object result, int actType, String message, String platformName, int platformValue);
}
