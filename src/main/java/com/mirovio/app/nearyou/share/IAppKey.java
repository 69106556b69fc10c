package com.mirovio.app.nearyou.share;

/**
 * Keys of the third-party platforms, handed to the share modules through ShareHelper.
 */
public interface IAppKey {

	/** WeChat open platform AppID (registerApp, SendAuth, PayReq). */
	String getWXAppID();

	/** WeChat AppSecret, needed only to exchange the SendAuth code for an access_token. */
	String getWXAppSecret();
}
