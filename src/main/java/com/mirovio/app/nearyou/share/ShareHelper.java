package com.mirovio.app.nearyou.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mirovio.app.nearyou.share.modles.BaseShareModle;
import com.mirovio.app.nearyou.share.modles.FaceBookShareModle;
import com.mirovio.app.nearyou.share.modles.TwitterShareModle;
import com.mirovio.app.nearyou.share.modles.WechatShareModle;

import java.util.HashMap;
import java.util.Map;

/**
 * One helper per activity name, kept in a static map until that activity's onDestroy. The activity
 * forwards its lifecycle here; the share modules (3 Facebook, 6 WeChat, 7 Twitter) are created the
 * first time they are asked for. WXEntryActivity and WXPayEntryActivity reach the activities'
 * ICallBack through getMap().
 */
public class ShareHelper {

	public static final int PLATFORM_FACEBOOK = 3;
	public static final int PLATFORM_WECHAT = 6;
	public static final int PLATFORM_TWITTER = 7;

	private static Map<String, ShareHelper> map;

	private final String activityName;
	private Activity activity;
	private IAppKey iAppKey;
	private ICallBack iCallBack;
	private boolean created;
	private final SparseArray<BaseShareModle> modles = new SparseArray<>();

	private ShareHelper(String activityName) {
		this.activityName = activityName;
	}

	/**
	 * Registers the app's WeChat AppID with the WeChat SDK, once per process.
	 */
	public static void applicationInit(Application application) {
		String appId = ShareKey.getInstace().getWXAppID();
		WXAPIFactory.createWXAPI(application, appId, false).registerApp(appId);
	}

	public static synchronized ShareHelper getInstanceByActivityName(String activityName) {
		if (map == null) {
			map = new HashMap<>();
		}
		ShareHelper helper = map.get(activityName);
		if (helper == null) {
			helper = new ShareHelper(activityName);
			map.put(activityName, helper);
		}
		return helper;
	}

	public static Map<String, ShareHelper> getMap() {
		return map;
	}

	/**
	 * Called from the activity before setContentView; callBack receives the results of its modules.
	 */
	public void preSetContentView(Bundle savedInstanceState, Activity activity, IAppKey iAppKey, ICallBack callBack) {
		this.activity = activity;
		this.iAppKey = iAppKey;
		this.iCallBack = callBack;
	}

	public void onCreate(Context context) {
		created = true;
		for (int i = 0; i < modles.size(); i++) {
			modles.valueAt(i).onCreate(context);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (int i = 0; i < modles.size(); i++) {
			modles.valueAt(i).onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onDestroy() {
		synchronized (ShareHelper.class) {
			if (map != null && map.get(activityName) == this) {
				map.remove(activityName);
			}
		}
		for (int i = 0; i < modles.size(); i++) {
			modles.valueAt(i).onDestroy();
		}
		modles.clear();
		created = false;
		activity = null;
	}

	/**
	 * The module of a platform (3, 6 or 7), made for this activity on first use; null for others.
	 */
	public BaseShareModle getShareModle(int platformValue) {
		BaseShareModle modle = modles.get(platformValue);
		if (modle == null) {
			switch (platformValue) {
				case PLATFORM_FACEBOOK:
					modle = new FaceBookShareModle(activity, iAppKey, iCallBack);
					break;
				case PLATFORM_WECHAT:
					modle = new WechatShareModle(activity, iAppKey, iCallBack);
					break;
				case PLATFORM_TWITTER:
					modle = new TwitterShareModle(activity, iAppKey, iCallBack);
					break;
				default:
					return null;
			}
			modle.preSetContentView(activity);
			if (created) {
				modle.onCreate(activity);
			}
			modles.put(platformValue, modle);
		}
		return modle;
	}

	public <T extends BaseShareModle> T getShareModle(int platformValue, Class<T> clazz) {
		return clazz.cast(getShareModle(platformValue));
	}

	public ICallBack getiCallBack() {
		return iCallBack;
	}
}
