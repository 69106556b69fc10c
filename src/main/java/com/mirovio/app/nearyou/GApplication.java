/*
 * Process-wide setup. onCreate stores a static context. Only in the main process it registers push
 * channels, initializes RongIM and registers the DialogMessage type. NIMClient is initialized in
 * every process with login data built from the DataCenter user. init sets the channel, runs
 * database setup in the background and configures toasts, analytics, the HTTP layer, response
 * parsing and location; share setup and activity tracking follow, and the main process also sets
 * up video recording and OpenInstall. Lifecycle callbacks keep a static list of live activities so
 * finishAllActivity can close them all.
 */
package com.mirovio.app.nearyou;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;

import com.bumptech.glide.request.target.ViewTarget;
import com.fm.openinstall.OpenInstall;
import com.mabeijianxi.smallvideorecord2.DeviceUtils;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.db.DBAsyncTask;
import com.mirovio.app.nearyou.db.MyDbHelper;
import com.mirovio.app.nearyou.db.dao.BaseDao;
import com.mirovio.app.nearyou.entity.DialogMessage;
import com.mirovio.app.nearyou.im.IMHelper;
import com.mirovio.app.nearyou.location.LocationObservable;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.HttpClientManager;
import com.mirovio.app.nearyou.net.IAnalyzeData;
import com.mirovio.app.nearyou.share.ShareHelper;
import com.mirovio.app.nearyou.util.ConfigUtil;
import com.mirovio.app.nearyou.util.LogUtil;
import com.mirovio.app.nearyou.util.SystemUtil;
import com.mirovio.app.nearyou.util.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;
import io.rong.push.RongPushClient;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GApplication extends Application {
	/**
	 * Set at the start of onCreate; null before that.
	 */
	public static Context context;
	/**
	 * Default channel; init replaces it with AnalyticsConfig.getChannel.
	 */
	private static String CHANCEL = "GooglePlay";
	public static boolean isLowPhone = true;

	/**
	 * Logs on every call, and returns the default until init has run.
	 */
	public static String getCHANCEL() {
		LogUtil.i("test", CHANCEL);
		return CHANCEL;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Before any other code runs, so that classes in secondary dex files load.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		ConfigUtil.debug = true;
		// Application.onCreate runs once in each of the app's processes, so this check keeps
		// RongIM and push registration in the main process only.
		if (inMainProcess()) {
			RongPushClient.registerMiPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
			RongPushClient.registerHWPush(this);
		    RongIM.init(this);
            try {
                // Lets RongIM handle the DialogMessage type; a failure here is only printed.
                RongIMClient.registerMessageType(DialogMessage.class);
            } catch (AnnotationNotFoundException e) {
                e.printStackTrace();
            }
            RongIM.getInstance().setMessageAttachedUserInfo(true);
		}
		// Runs in every process; login info is null when no user is stored.
		NIMClient.init(this, getImLoginInfo(), null);
		if(this.inMainProcess()){
			IMHelper.initOpt();
		}
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
		init();
		ShareHelper.applicationInit(this);
		registerActivityListener();
		// Glide keeps its request under R.id.tag_glide instead of the plain view tag, leaving
		// setTag(Object) free for app code.
		ViewTarget.setTagId(R.id.tag_glide);
		if(this.inMainProcess()) {
			this.initSmallVideo();
			OpenInstall.init(this);
		}
	}

	private LoginInfo getImLoginInfo(){
		if(DataCenter.getUser() == null){
			return null;
		}else{
			// The user id is turned into a string and paired with the face token.
			return new LoginInfo(DataCenter.getUser().getUser_id() + "", DataCenter.getUser().getFace_token());
		}
	}

	private NotificationManager notificationManager;  /*系统 通知管理者*/

	public boolean inMainProcess() {
		String packageName = getPackageName();
		String processName = SystemUtil.getProcessName(this);
		// True only when the running process name equals the package name, which is the default
		// name of the main process.
		return packageName.equals(processName);
	}
	/** 小视频加载 */
	public static void initSmallVideo() {
		// 设置拍摄视频缓存路径
		File dcim = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// On devices where DeviceUtils.isZte() is true and DCIM is missing, "/sdcard/" in the path
		// is swapped for "/sdcard-ext/", e.g. /sdcard/DCIM becomes /sdcard-ext/DCIM/mabeijianxi/.
		// The swap has no effect if the path lacks "/sdcard/".
		if (DeviceUtils.isZte()) {
			if (dcim.exists()) {
				JianXiCamera.setVideoCachePath(dcim + "/mabeijianxi/");
			} else {
				JianXiCamera.setVideoCachePath(dcim
						.getPath().replace("/sdcard/", "/sdcard-ext/")
						+ "/mabeijianxi/");
			}
		} else {
			JianXiCamera.setVideoCachePath(dcim + "/mabeijianxi/");
		}
		// 初始化拍摄
		JianXiCamera.initialize(false,null);
	}
	private void init(){
		// Read first, so getCHANCEL returns the real channel from here on.
		CHANCEL = AnalyticsConfig.getChannel(this);
		// MyDbHelper.init runs on BaseDao.DB_EXECUTOR off the main thread; onCreate does not wait
		// for it.
		new DBAsyncTask() {
			@Override
			protected Object doInBackground(Object... params) {
				MyDbHelper.init();
				return null;
			}
		}.executeOnExecutor(BaseDao.DB_EXECUTOR);
		// ToastUtil needs the context before any toast is shown.
		initUtil();
		MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
		HttpClientManager.init(this);
		// Defines how every server reply is read: the string code "1000" means complete, msg is
		// the message, data falls back to "" when absent, and msg_type falls back to 0 when
		// missing. Example: {"code":"1000","msg":"ok"} is complete, with data "" and msg_type 0.
		BaseAsyncHttpResponseHandler.init(new IAnalyzeData() {
			@Override
			public boolean getRequestComplete(String code) {
				return code.equals("1000");
			}
			@Override
			public String getCode(JSONObject jsonObject) throws JSONException {
				return jsonObject.getString("code");
			}
			@Override
			public String getMessage(JSONObject jsonObject) throws JSONException {
				return jsonObject.getString("msg");
			}
			@Override
			public String getData(JSONObject jsonObject) throws JSONException {
				return jsonObject.has("data") ? jsonObject.getString("data") : "";
			}
			@Override
			public int getmsgType(JSONObject jsonObject) throws JSONException {
				return jsonObject == null || !jsonObject.has("msg_type") ? 0 : jsonObject.getInt("msg_type");
			}
		});

        // Location must be initialized before getLocationOb() is used to start it; onTerminate
        // destroys it.
        LocationObservable.init(this);
        LocationObservable.getLocationOb().startLocation();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		LocationObservable.getLocationOb().destroyLocation();
	}

	/**
	 * Returns the name of the running process whose pid matches, or null; an error on any entry is
	 * swallowed and the scan goes on.
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
			try {
				if (info.pid == pID) {
					pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}
	private void initUtil() {
		ToastUtil.init(context);
	}

	private static LoginInfo loginInfo(){
		if(DataCenter.getUser() == null){
			return  null;
		}else{
			return new LoginInfo(DataCenter.getUser().getUser_id() + "", DataCenter.getUser().getFace_token());
		}
	}

	/**
	 * Activities in creation order, filled and emptied by the lifecycle callbacks below.
	 */
	private static List<Activity> mActivitys          = Collections.synchronizedList(new LinkedList<Activity>());

	public void pushActivity(Activity activity) {
		mActivitys.add(activity);
	}

	public void popActivity(Activity activity) {
		mActivitys.remove(activity);
	}

	public static void finishAllActivity() {
		if (null != mActivitys) {
			Iterator<Activity> iterator = mActivitys.iterator();
			while (iterator.hasNext()) {
				Activity activity = iterator.next();
				// finish() does not destroy at once, so the later onActivityDestroyed calls find
				// the cleared list and return early.
				activity.finish();
			}
			GApplication.mActivitys.clear();
		}
	}

	private void registerActivityListener() {
		// Lifecycle callbacks need API 14; below that the list stays empty.
		if (Build.VERSION.SDK_INT >= 14) {
			this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
				@Override
				public void onActivityStopped(Activity activity) {
				}

				@Override
				public void onActivityStarted(Activity activity) {
				}

				@Override
				public void onActivitySaveInstanceState(
						Activity activity, Bundle outState) {
				}

				@Override
				public void onActivityResumed(Activity activity) {
				}

				@Override
				public void onActivityPaused(Activity activity) {
				}

				@Override
				public void onActivityDestroyed(Activity activity) {
					if ((mActivitys == null) || mActivitys.isEmpty()) {
						return;
					}
					if (mActivitys.contains(activity)) {
						popActivity(activity);
					}
				}

				@Override
				public void onActivityCreated(Activity activity,
											  Bundle savedInstanceState) {
					// Every activity created in this process is added, not only
					// BaseFragmentActivity subclasses.
					pushActivity(activity);
				}
			});
		}
	}
}
