package com.mirovio.app.nearyou.share.modles;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.interfaces.IBaseCallBack;
import com.mirovio.app.nearyou.share.IAppKey;
import com.mirovio.app.nearyou.share.ICallBack;
import com.mirovio.app.nearyou.util.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * WeChat through the WeChat SDK: login (SendAuth), image share and pay. WeChat answers in
 * wxapi/WXEntryActivity and wxapi/WXPayEntryActivity, which pass the response to the ICallBack.
 * A request WeChat does not take (e.g. WeChat missing) is reported to onFailure at once.
 */
public class WechatShareModle extends BaseShareModle {

	/** setShareto values: 1 a chat (session), 2 Moments (timeline). */
	public static final int SHARE_TO_SESSION = 1;
	public static final int SHARE_TO_TIMELINE = 2;

	private static final int THUMB_SIZE = 150;

	private IWXAPI api;

	private int shareTo = SHARE_TO_SESSION;

	public WechatShareModle(Activity activity, IAppKey iAppKey, ICallBack iCallBack) {
		super(activity, iAppKey, iCallBack);
		api = WXAPIFactory.createWXAPI(activity, iAppKey.getWXAppID(), false);
		api.registerApp(iAppKey.getWXAppID());
	}

	@Override
	public void login() {
		super.login();
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "nearyou_login";
		send(req, 1);
	}

	public WechatShareModle setShareto(int shareTo) {
		this.shareTo = shareTo;
		return this;
	}

	/**
	 * Shares bitmap as an image, with title, content and a thumbnail, to the scene set by setShareto.
	 */
	@Override
	public void share() {
		if (bitmap == null) {
			fail(2, null);
			return;
		}
		WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
		msg.title = title;
		msg.description = content;
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(w, h));
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
		msg.thumbData = out.toByteArray();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "img" + System.currentTimeMillis();
		req.message = msg;
		req.scene = shareTo == SHARE_TO_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		send(req, 2);
	}

	/**
	 * info: prepayId, nonceStr, partnerid, package, timestamp, sign, as the backend signed them.
	 */
	@Override
	public void pay(String... info) {
		PayReq req = new PayReq();
		req.appId = iAppKey.getWXAppID();
		req.prepayId = info[0];
		req.nonceStr = info[1];
		req.partnerId = info[2];
		req.packageValue = info[3];
		req.timeStamp = info[4];
		req.sign = info[5];
		send(req, 3);
	}

	/**
	 * Turns the SendAuth code into the user's info through WeChat's OAuth web API (access_token by
	 * code, then userinfo), off the UI thread. callBack gets the userinfo JSON text on the UI
	 * thread; an error goes to iCallBack.onFailure.
	 */
	public void getWeiXinUserInfo(final SendAuth.Resp resp, final IBaseCallBack<Void, String> callBack) {
		final String base = apiBaseUrl(activity);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject token = new JSONObject(get(base + "sns/oauth2/access_token?appid=" + enc(iAppKey.getWXAppID())
							+ "&secret=" + enc(iAppKey.getWXAppSecret()) + "&code=" + enc(resp.code)
							+ "&grant_type=authorization_code"));
					if (!token.has("access_token")) {
						throw new IOException("access_token: " + token);
					}
					final String userInfo = get(base + "sns/userinfo?access_token=" + enc(token.getString("access_token"))
							+ "&openid=" + enc(token.optString("openid")));
					if (new JSONObject(userInfo).has("errcode")) {
						throw new IOException("userinfo: " + userInfo);
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onCallBack(userInfo);
						}
					});
				} catch (final Exception e) {
					LogUtil.e("test", "getWeiXinUserInfo", e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							fail(1, e);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * WeChat's web API base: the system property "nearyou.wxapi" when set, else the resource
	 * string wx_api_base_url; ends with '/'.
	 */
	private static String apiBaseUrl(Context context) {
		String base = System.getProperty("nearyou.wxapi");
		if (base == null || base.isEmpty()) {
			base = context.getString(R.string.wx_api_base_url);
		}
		return base.endsWith("/") ? base : base + "/";
	}

	private void send(BaseReq req, int actType) {
		if (!api.sendReq(req)) {
			fail(actType, null);
		}
	}

	private void fail(int actType, Exception e) {
		iCallBack.onFailure(e, actType, e == null ? null : e.getMessage(), activity.getString(R.string.wechat), 6);
	}

	private static String enc(String value) throws IOException {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}

	private static String get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
