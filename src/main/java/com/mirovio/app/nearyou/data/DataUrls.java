/*
 * Builds every backend endpoint once, when the class is first loaded, by joining a host prefix to
 * a fixed path. The host is resolved a single time, so a change to the system property or the
 * resource later has no effect while the process lives. Each endpoint is a plain string constant.
 */
package com.mirovio.app.nearyou.data;

import com.mirovio.app.nearyou.GApplication;
import com.mirovio.app.nearyou.R;

/**
 * Backend endpoints. HOST comes from the system property "nearyou.server" when set, else from the
 * resource string server_url; every endpoint is HOST plus its path.
 */
public class DataUrls {
	/**
	 * HOST must stay declared above the endpoints. Static fields initialise in textual order, so
	 * an endpoint placed above it would see null and become "nulluser/login". Resolving HOST reads
	 * GApplication.context, which must already be set when this class is first touched.
	 */
	public static final String HOST = host();

	/**
	 * Paths are appended without a separator, so HOST must end with '/'. For example, "x/" gives
	 * "x/user/login", while "x" would give "xuser/login".
	 */
	public static final String USER_LOGIN = HOST + "user/login";
	public static final String USER_AMEND = HOST + "user/amend";
	public static final String GET_USER_INFO = HOST + "user/info";
	public static final String EDIT_INFO = HOST + "user/edit";
	public static final String GET_TAG = HOST + "user/tags";
	public static final String USER_TAG_ADD = HOST + "user/tags/set";
	public static final String USER_SHARE = HOST + "user/share";
	public static final String PERM = HOST + "user/perm";
	public static final String REPORT = HOST + "user/report";
	public static final String FRIEND_LIST = HOST + "friend/list";
	public static final String DEL_FRIEND = HOST + "friend/del";
	public static final String CHAT_SEND = HOST + "chat/send";
	public static final String APP_UPGRADE = HOST + "app/params";
	public static final String APP_OPINION = HOST + "app/opinion";
	public static final String UPLOAD_RESOUCE = HOST + "upload";
	public static final String APPLY_RESULT = HOST + "anchor/apply";
	public static final String GET_STATUS = HOST + "anchor/status";
	public static final String GET_DIAMONDS = HOST + "wallet/diamonds";
	public static final String GET_PROFITS = HOST + "wallet/profits";
	public static final String PAYMENT_FIND = HOST + "wallet/records";
	public static final String PAYMENT_BANDING = HOST + "wallet/bind";
	public static final String WALLET_GETBANDING = HOST + "wallet/binding";
	public static final String WALLET_INCHARGE = HOST + "wallet/transfer";
	public static final String WALLET_WITHDRAW = HOST + "wallet/withdraw";
	public static final String GIFT_GETS = HOST + "gift/list";
	public static final String GIFT_GIVE = HOST + "gift/give";
	public static final String GIFT_DIAMOND = HOST + "pay/goods";
	public static final String GETORDERID = HOST + "pay/order";
	public static final String GET_AUTHGOOGLE = HOST + "pay/google";
	public static final String GETCALLER = HOST + "call/find";
	public static final String GETCONNECTID = HOST + "call/connect";
	public static final String GETFEE = HOST + "call/fee";
	public static final String GETHANDUP = HOST + "call/hangup";

	private static String host() {
		String server = System.getProperty("nearyou.server");
		// Any non-null property wins, even an empty one. An empty property makes every endpoint a
		// bare path such as "user/login".
		return server != null ? server : GApplication.context.getString(R.string.server_url);
	}
}
