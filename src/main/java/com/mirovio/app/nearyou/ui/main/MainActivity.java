/*
 * Hosts the app's bottom-tab shell: it swaps Message, Home, Me or Audit fragments into the content
 * area and animates the floating video buttons between tabs. init wires everything once: it
 * connects the IM client, registers broadcast receivers, starts a heartbeat service and measures
 * the nav bar after the first layout pass. Incoming IM messages and incoming-call broadcasts are
 * routed to `handler`, which raises broadcasts, toasts, a looping ringtone with vibration, or a
 * notification when the app is in the background. `fg` holds the shown tab and `fragmentHashMap`
 * caches one fragment per tab, so state survives tab switches.
 */
package com.mirovio.app.nearyou.ui.main;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.mirovio.app.nearyou.BaseFragmentActivity;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.DialogMessage;
import com.mirovio.app.nearyou.entity.DiamondBean;
import com.mirovio.app.nearyou.entity.ReceivedGiftBean;
import com.mirovio.app.nearyou.entity.RunParamsBean;
import com.mirovio.app.nearyou.entity.UserInfo;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.HttpsDao;
import com.mirovio.app.nearyou.net.util.HttpUtil;
import com.mirovio.app.nearyou.reciever.ExitReciever;
import com.mirovio.app.nearyou.reciever.IRecieve;
import com.mirovio.app.nearyou.reciever.ImComingReciever;
import com.mirovio.app.nearyou.service.HeartService;
import com.mirovio.app.nearyou.ui.LoginActivity;
import com.mirovio.app.nearyou.ui.RoomActivity;
import com.mirovio.app.nearyou.ui.conversation.SationListFragment;
import com.mirovio.app.nearyou.util.ConfigUtil;
import com.mirovio.app.nearyou.util.DialogUtil;
import com.mirovio.app.nearyou.util.FullScreenKeyboardManageLayout;
import com.mirovio.app.nearyou.util.GsonUtil;
import com.mirovio.app.nearyou.util.RongIMUtil;
import com.mirovio.app.nearyou.util.SystemUtil;
import com.mirovio.app.nearyou.util.ToastUtil;
import com.mirovio.app.nearyou.util.UpdateUtil;
import com.mirovio.app.nearyou.widgets.FrameAnimation;
import com.mirovio.app.nearyou.widgets.MyCircleImageAlphaView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, IRecieve {
	/**
	 * Tab ids; replaceView compares them numerically to choose the slide direction, so their order
	 * (Message < Home < Me < Audit) matters.
	 */
	public static final int NONE = -1;
	public static final int FG_MESSAGE = 1;
	public static final int FG_HOME = 2;
	public static final int FG_ME = 3;
	public static final int FG_AUDIT = 4;
	/**
	 * Base frame time unit; every entry of LOVE_ANI_DUR is a multiple of it.
	 */
	private final int dur = 35;
	/**
	 * Frames of the love animation, starting and ending on the same image so a looped pass joins
	 * up; it must stay the same length as LOVE_ANI_DUR (17 entries each).
	 */
	private final int[] LOVE_ANI_RES = {
			R.mipmap.ic_love_00
			,R.mipmap.ic_love_03
			,R.mipmap.ic_love_05
			,R.mipmap.ic_love_07
			,R.mipmap.ic_love_09
			,R.mipmap.ic_love_10
			,R.mipmap.ic_love_14
			,R.mipmap.ic_love_17
			,R.mipmap.ic_love_18
			,R.mipmap.ic_love_21
			,R.mipmap.ic_love_26
			,R.mipmap.ic_love_31
			,R.mipmap.ic_love_32
			,R.mipmap.ic_love_35
			,R.mipmap.ic_love_37
			,R.mipmap.ic_love_41
			,R.mipmap.ic_love_00};
	/**
	 * Per-frame durations matched by index to LOVE_ANI_RES; one full pass sums to 44 × dur = 44 ×
	 * 35 = 1540.
	 */
	private final int[] LOVE_ANI_DUR = {
			dur*3, dur*2, dur*2, dur*2, dur, dur*4, dur*3, dur
			, dur*3, dur*5, dur*5, dur, dur*3, dur*2, dur*2, dur*2, dur*3};
	private int colorLove;
	private int colorVip;
	private boolean isDebug;
	private FragmentManager manager;
	private ViewGroup ly_main_nav;
	private ViewGroup ly_main_content;
	private ImageView iv_main_me;
	private ImageView iv_main_home;
	private ImageView iv_main_message;
	private MyCircleImageAlphaView iv_main_video;
	private MyCircleImageAlphaView iv_main_direct;
	private ImageView iv_main_loveani;
	private ViewGroup ly_main_loptn;
	/**
	 * Tab currently shown; starts at Home and is switched to FG_AUDIT in init when the audit has
	 * not passed.
	 */
	private int fg = FG_HOME;
	private ValueAnimator homeBtonAnimator;
	/**
	 * Offset from the video button to the home button, captured once in the first layout pass.
	 */
	private float defaultLoveXOfHome;
	private float defaultLoveYOfHome;
	private FrameAnimation loveAnimator;
	/**
	 * Set to true before the base class builds the activity.
	 */
	public static boolean in = false;
	@Override
	public void preOncreate(Bundle savedInstanceState) {
		in = true;
		super.preOncreate(savedInstanceState);
	}

	@Override
	public int layoutId() {
		return R.layout.activity_main;
	}

	@Override
	public boolean isFitMother() {
		return false;
	}

	@Override
	public void loadParams() {
	}

	@Override
	public void findView() {
		ly_main_nav = (ViewGroup) f(R.id.ly_main_nav);
		ly_main_content = (ViewGroup) f(R.id.ly_main_content);

		iv_main_me = (ImageView) f(R.id.iv_main_me);
		iv_main_home = (ImageView) f(R.id.iv_main_home);
		iv_main_message = (ImageView) f(R.id.iv_main_message);
		iv_main_video = (MyCircleImageAlphaView) f(R.id.iv_main_video);
		iv_main_direct = (MyCircleImageAlphaView) f(R.id.iv_main_direct);
		ly_main_loptn = (ViewGroup) f(R.id.ly_main_loptn);
		iv_main_loveani = (ImageView) f(R.id.iv_main_loveani);

		// The video, direct and love buttons stay hidden while the audit has not passed, or when
		// the account type is "2"; otherwise they are shown.
		if(!DataCenter.isAuditPassed){
			iv_main_loveani.setVisibility(View.GONE);
			iv_main_video.setVisibility(View.GONE);
			iv_main_direct.setVisibility(View.GONE);
		}else{
			UserInfo userInfo = DataCenter.getUser().getUserInfo();
			if(userInfo!=null && "2".equals(userInfo.getAccount_type())) {
				iv_main_loveani.setVisibility(View.GONE);
				iv_main_video.setVisibility(View.GONE);
				iv_main_direct.setVisibility(View.GONE);
			}else{
				iv_main_video.setVisibility(View.VISIBLE);
				iv_main_direct.setVisibility(View.VISIBLE);
				iv_main_loveani.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void setListener() {
		iv_main_me.setOnClickListener(this);
		iv_main_home.setOnClickListener(this);
		iv_main_message.setOnClickListener(this);
	}
	@Override
	public void init() {
		// Runs connRongIM first so the IM user-info provider and receive listener are in place
		// before any fragment is added.
		connRongIM();
		setStatusBar(ContextCompat.getColor(this, R.color.transparent));
		setStatusBarTextColor(false);
		setDoubleFinish(true);
		FullScreenKeyboardManageLayout.assistActivity(this, R.id.main);
		// Sizes and positions are zero until layout, so the nav height, button offsets and love
		// animation start all wait for the first global layout; the listener removes itself so
		// this runs only once.
		ly_main_nav.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ly_main_nav.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				bottomHeight = ly_main_nav.getHeight();

				// Pulses the button backgrounds forever: 0→1 over 2500, then back, feeding
				// updateListener.
				homeBtonAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(2500);
				homeBtonAnimator.setRepeatCount(ValueAnimator.INFINITE);
				homeBtonAnimator.setRepeatMode(ValueAnimator.REVERSE);
				homeBtonAnimator.setInterpolator(new AccelerateInterpolator());
				homeBtonAnimator.addUpdateListener(updateListener);
				homeBtonAnimator.start();

				defaultLoveXOfHome = iv_main_home.getX() - iv_main_video.getX();
				defaultLoveYOfHome = iv_main_home.getY() - iv_main_video.getY();

				loveAnimator = new FrameAnimation(
						iv_main_loveani, LOVE_ANI_RES, LOVE_ANI_DUR, true);

				// Centers the love image horizontally on the video button and raises it so its
				// center sits one image height above the button's center; e.g. video y=100, h=80,
				// love h=40 gives 100 + 40 − 60 = 80.
				iv_main_loveani.setX(iv_main_video.getX() + iv_main_video.getWidth()/2
						- iv_main_loveani.getWidth()/2);
				iv_main_loveani.setY(iv_main_video.getY() + iv_main_video.getHeight()/2
						- iv_main_loveani.getHeight()*3/2);
			}
		});
		manager = getSupportFragmentManager();
		startService(new Intent(this, HeartService.class));
		// The cache must exist before replaceView, which reads it on the first call just below.
		fragmentHashMap  = new HashMap<>();
		if(!DataCenter.isAuditPassed)
			fg = FG_AUDIT;
		replaceView(fg);
		// Request code 10001 is the one onRequestPermissionsResult checks.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 10001);
		}
		// All three receivers registered here are unregistered in onDestroy; ExitReciever and
		// ImComingReciever call back into onRecieve through IRecieve.
		exitReciever = new ExitReciever(this);
		IntentFilter intentFilter = new IntentFilter("com.mirovio.app.nearyou.reciever.ExitReciever");
		registerReceiver(exitReciever, intentFilter);
		//接听电话广播
		imcallReciever = new ImComingReciever(this);
		IntentFilter intentFilter_imcall = new IntentFilter("com.mirovio.app.nearyou.reciever.ImComingReciever");
		registerReceiver(imcallReciever, intentFilter_imcall);

		// Re-checks the app update download whenever DownloadManager reports a finished download.
		updateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				UpdateUtil.checkStatus(context);
			}
		};
		registerReceiver(updateReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

		// Base colors whose RGB parts updateListener keeps while it replaces their alpha.
		colorLove = ContextCompat.getColor(this, R.color.lovebg);
		colorVip = ContextCompat.getColor(this, R.color.vipbg);
		iv_main_video.setColorBg(colorLove);
		iv_main_direct.setColorBg(colorVip);
		// When the NIM status says it will not auto-login, exitToLogin is called; otherwise a
		// pending "011" entry in the data map opens RoomActivity and schedules the ring stop (what
		// 1000) after 3000.
		if (DataCenter.getUser() != null && NIMClient.getStatus().wontAutoLogin()) {
			exitToLogin();
		} else if (DataCenter.getMap().containsKey("011")) {
			handler.sendEmptyMessageDelayed(1000, 3000);
			if (DataCenter.getMap().containsKey("011")) {
				putParam("007", 4);
				putParam("010", RoomActivity.SRC_COME);
				startActWithAni(RoomActivity.class);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(exitReciever);
		unregisterReceiver(imcallReciever);
		unregisterReceiver(updateReceiver);
		if (mp != null) {
			mp.release();
			mp = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume refreshes the cached user info and the saved diamond count from the server.
		HttpUtil.getUserInfo(DataCenter.getUserId(), new BaseAsyncHttpResponseHandler(false) {
			@Override
			public void success(String JsonData) throws JSONException {
				UserInfo userInfo = GsonUtil.getGson().fromJson(JsonData,UserInfo.class);
				DataCenter.getUser().setUserInfo(userInfo);
			}
		});
		HttpUtil.getDiamonds(DataCenter.getUserId(), new BaseAsyncHttpResponseHandler(true) {
			@Override
			public void success(String JsonData) throws JSONException {
				DiamondBean diamondBean = getGson().fromJson(JsonData, DiamondBean.class);
				DataCenter.saveDiamondNum(diamondBean.getGoldNumber());
			}
		});
		// Both animators are null until the first layout pass, which comes after the first
		// onResume, so the null checks are required.
		if(homeBtonAnimator != null){
			homeBtonAnimator.start();
		}
		if(loveAnimator != null){
			loveAnimator.restartAnimation();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(loveAnimator != null){
			loveAnimator.pauseAnimation();
		}
		// onResume starts it again.
		if(homeBtonAnimator != null){
			homeBtonAnimator.pause();
		}
		// Clears the "arg" marker so onRestart only switches to Messages when a notification set
		// it after the activity was paused.
		putParam("arg", "");
	}

	private void exitToLogin(){
	}

	@Override
	public void refreshData() {
		// Reloads the user profile and then checks whether an upgrade dialog is needed.
		postUserInfo();
		checkVersion();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String permissions[], @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 10001: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				}
				return;
			}

		}
	}



	/**
	 * Height of the bottom nav bar; stays 0 until the first layout pass in init fills it.
	 */
	private int bottomHeight = 0;
	public int getBottomHeight() {
		return bottomHeight;
	}

	private SationListFragment mConversationListFragment = null;
	private Conversation.ConversationType[] mConversationsTypes = null;

	/**
	 * The user-info provider is registered before connecting; only after a successful connect is
	 * the message listener attached.
	 */
	private void connRongIM(){
		setUserInfo();
		RongIMUtil.connect(DataCenter.getUser().getFace_token(), new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				Log.d("1111","onTokenIncorrect");
			}

			@Override
			public void onSuccess(String s) {
				Log.d("1111","----------"+s);
				setReceiverListener();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Log.d("1111","onError"+errorCode);
			}
		});
	}

	private void setUserInfo() {
		// The provider always returns null at once and fetches the profile asynchronously; when
		// the reply arrives, refreshUserInfoCache pushes the name and avatar into the IM cache so
		// views update later.
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
			@Override
			public io.rong.imlib.model.UserInfo getUserInfo(String userId) {
				HttpsDao.getUserInfo(userId, new BaseAsyncHttpResponseHandler(false) {
					@Override
					public void success(String JsonData) throws JSONException {

						JSONObject obj = new JSONObject(JsonData);
						String id = obj.getString("user_id");
						String name = obj.getString("nick_name");
						String headUrl = obj.getString("avatar_url");
						io.rong.imlib.model.UserInfo userInfo = new io.rong.imlib.model.UserInfo(id, name, Uri.parse
								(headUrl));
						RongIM.getInstance().refreshUserInfoCache(userInfo);
					}
				});
				return null;
			}
		}, true);
		RongIM.getInstance().setMessageAttachedUserInfo(true);
	}
	private void setReceiverListener() {
		RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
			/**
			 * 收到消息的处理。
			 *
			 * @param message 收到的消息实体。
			 * @param left  剩余未拉取消息数目。
			 * @return 收到消息是否处理完成，true 表示自己处理铃声和后台通知，false 走融云默认处理方式。
			 */
			@Override
			public boolean onReceived(io.rong.imlib.model.Message message, int left) {
				Log.d("11111","onReceived: ---------"+message.getContent());
				// Custom dialog messages carry JSON for a ReceivedGiftBean; they go through
				// `handler` so the gift is processed on the thread that created it, and are never
				// counted as unread.
				if("app:DialogMsg".equals(message.getObjectName())){
					DialogMessage dialogMessage = (DialogMessage) message.getContent();
					String content = dialogMessage.getContent();
					ReceivedGiftBean receivedGift = GsonUtil.getGson().fromJson(content, ReceivedGiftBean.class);
					Message msg = new Message();
					msg.what = 0;
					msg.obj = receivedGift;
					handler.sendMessage(msg);
					return true;//处理完成
				}
				////// 未读消息加一 /start////////
				RongIMUtil.getUnReadCount(context);
				////// 未读消息加一 /end////////
				////// 播放通知音 /start////////
				SystemUtil.playRingtone();
				////// 播放通知音 / /end///////
				if(ConfigUtil.isRunningForeground(context)) {
					return false;
				}
				Intent intent = new Intent(context, MainActivity.class);
				// The marker makes onRestart open the Messages tab when the user comes back
				// through this notification.
				putParam("arg", "1234");
				NotificationManager mNotifyMgr =
						(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					mNotifyMgr.createNotificationChannel(new NotificationChannel("nearyou", "NearYou", NotificationManager.IMPORTANCE_DEFAULT));
				}
				// Request code 0 with FLAG_UPDATE_CURRENT and notification id 0 mean each new
				// message replaces the previous notification instead of stacking.
				final PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
						intent, PendingIntent.FLAG_UPDATE_CURRENT);
				Notification notification = new NotificationCompat.Builder(context, "nearyou")
						.setSmallIcon(R.drawable.icon)
						.setContentTitle("NearYou")
						.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon))
						.setContentText("您收到一条消息")
						.setContentIntent(contentIntent).build();
				mNotifyMgr.notify(0, notification);
				return true;//处理完成
			}
		});
	}


	/**
	 * Value 1 shows the upgrade dialog with `true` and a dismiss action; 2 shows it with `false`
	 * and no dismiss action; any other value, or no run params, shows nothing.
	 */
	private void checkVersion(){
		RunParamsBean runParamsBean = DataCenter.getRunParams();
		if(runParamsBean != null) {
			int needUpdate = runParamsBean.getAndroidNeedUpdate();
			switch (needUpdate){
				case 1:
					DialogUtil.createUpgradeDialog(this, true,
							getString(R.string.has_new_version),
							getString(R.string.hint), "立即更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									UpdateUtil.downloadApk(context);
								} // 立即更新
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					break;
				case 2:
					DialogUtil.createUpgradeDialog(this, false,
							getString(R.string.has_new_version),
							getString(R.string.hint), "立即更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									UpdateUtil.downloadApk(context);
								} // 立即更新
							}, null);
					break;
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// "1234" is put by the background message notification; returning to the activity then
		// opens Messages.
		String arg = (String)getParam("arg");
		if(!TextUtils.isEmpty(arg) && arg.equals("1234")){
			if(fg != FG_MESSAGE) {
				replaceView(FG_MESSAGE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_main_message:
				if (fg != FG_MESSAGE) {
					replaceView(FG_MESSAGE);
				}
				break;
			case R.id.iv_main_me:
				if (fg != FG_ME) {
					replaceView(FG_ME);
				}
				break;
			case R.id.iv_main_home:
				// The home button leads to Home once the audit has passed and to the Audit tab
				// before that; each case skips re-replacing the tab already shown.
				if (DataCenter.isAuditPassed) {
					if (fg != FG_HOME) {
						replaceView(FG_HOME);
					}
				}else{
					if (fg != FG_AUDIT) {
						replaceView(FG_AUDIT);
					}
				}
				break;
			default:
				break;
		}
	}

	private HashMap<Integer,Fragment> fragmentHashMap;
	/**
	 * Reuses the cached fragment for a tab or creates it on first visit, then commits a replace
	 * and stores it; e.g. Home(2) to Me(3) slides in from the right, Home(2) to Message(1) from
	 * the left.
	 */
	private void replaceView(int fg) {
		Fragment fragment = null;
		if(fragmentHashMap.containsKey(fg)){
			fragment = fragmentHashMap.get(fg);
		}else{
			switch (fg){
				case FG_MESSAGE:
					fragment = new MessageFragment();
					iv_main_me.setImageResource(R.mipmap.ic_me_unselect);
					iv_main_message.setImageResource(R.mipmap.ic_message);
					break;
				case FG_HOME:
					fragment = new HomeFragment();
					iv_main_me.setImageResource(R.mipmap.ic_me_unselect);
					iv_main_message.setImageResource(R.mipmap.ic_message_unselect);
					break;
				case FG_ME:
					fragment = new MeFragment();
					iv_main_me.setImageResource(R.mipmap.ic_me);
					iv_main_message.setImageResource(R.mipmap.ic_message_unselect);
					break;
				case FG_AUDIT:
					fragment = new AuditFragment();
					iv_main_me.setImageResource(R.mipmap.ic_me_unselect);
					iv_main_message.setImageResource(R.mipmap.ic_message_unselect);
					break;
			}
		}

		FragmentTransaction ft = manager.beginTransaction();
		// The slide animation is only set once mother has a non-zero width, so the first tab added
		// during init appears without sliding.
		if(mother.getWidth() != 0 ) {
			if (this.fg < fg) {
				ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			} else {
				ft.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			}
		}

		ft.replace(R.id.ly_main_content, fragment)
				.commit();
		fragmentHashMap.put(fg, fragment);

		// The previous tab is kept so refreshViewStatus can decide whether the floating buttons
		// must fade out (only when leaving Home).
		int prefg = this.fg;
		this.fg = fg;
		refreshViewStatus(prefg);
	}

	/**
	 * Sets the status bar, tab icons and click targets for the new tab; on Home and Audit the
	 * cached fragment must implement View.OnClickListener, as it takes clicks from the floating
	 * buttons and the home button.
	 */
	private void refreshViewStatus(int preFg){
		switch (fg){
			case FG_MESSAGE:
				if(preFg == FG_HOME){
					toOther();
				}

				setStatusBar(ContextCompat.getColor(this, R.color.app_background));
				iv_main_me.setImageResource(R.mipmap.ic_me_unselect);
				iv_main_message.setImageResource(R.mipmap.ic_message);

				// On other tabs the home button goes back to this activity's onClick so pressing
				// it switches back to Home or Audit.
				iv_main_home.setOnClickListener(this);

				break;
			case FG_HOME:
				toHome();

				setStatusBar(0);
				iv_main_me.setImageResource(R.mipmap.ic_me_unselect);
				iv_main_message.setImageResource(R.mipmap.ic_message_unselect);
				iv_main_video.setOnClickListener(((HomeFragment)fragmentHashMap.get(fg)));
				iv_main_loveani.setOnClickListener(((HomeFragment)fragmentHashMap.get(fg)));
				iv_main_direct.setOnClickListener(((HomeFragment)fragmentHashMap.get(fg)));
				iv_main_home.setOnClickListener(((HomeFragment)fragmentHashMap.get(fg)));
				break;
			case FG_ME:
				if(preFg == FG_HOME){
					toOther();
				}

				setStatusBar(ContextCompat.getColor(this, R.color.app_background));
				iv_main_me.setImageResource(R.mipmap.ic_me);
				iv_main_message.setImageResource(R.mipmap.ic_message_unselect);

				iv_main_home.setOnClickListener(this);

				break;
			case FG_AUDIT:
				toAudit();

				setStatusBar(0);
				iv_main_me.setImageResource(R.mipmap.ic_me_unselect);
				iv_main_message.setImageResource(R.mipmap.ic_message_unselect);
				iv_main_video.setOnClickListener(((AuditFragment)fragmentHashMap.get(fg)));
				iv_main_loveani.setOnClickListener(((AuditFragment)fragmentHashMap.get(fg)));
				iv_main_direct.setOnClickListener(((AuditFragment)fragmentHashMap.get(fg)));
				iv_main_home.setOnClickListener(((AuditFragment)fragmentHashMap.get(fg)));
				break;
		}
	}

	/**
	 * Fetches the user's own profile, saves it and re-applies the account-type rule for the
	 * floating buttons.
	 */
	private void postUserInfo(){
		HttpsDao.getMyInfo(new BaseAsyncHttpResponseHandler(true) {

			@Override
			public void success(String JsonData) {
				UserInfo userInfo = getGson().fromJson(JsonData, UserInfo.class);
				DataCenter.getUser().setUserInfo(userInfo);
				DataCenter.saveUser();
				if (DataCenter.isAuditPassed) {
					if(userInfo!=null && "2".equals(userInfo.getAccount_type())) {
						iv_main_video.setVisibility(View.GONE);
						iv_main_direct.setVisibility(View.GONE);
						iv_main_loveani.setVisibility(View.GONE);
					}else{
						iv_main_video.setVisibility(View.VISIBLE);
						iv_main_direct.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	private ValueAnimator toHomeAnimator;
	private ValueAnimator toOtherAnimator;
	/**
	 * Drives the tab transition: value 1 (Home) makes the floating buttons opaque, puts the
	 * message icon at x=0 and the me icon at the right edge of ly_main_loptn; value 0 makes them
	 * transparent and swaps the two icons' sides.
	 */
	private ValueAnimator.AnimatorUpdateListener homeUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			float value = (float) animation.getAnimatedValue();
			iv_main_direct.setAlpha(value);
			iv_main_video.setAlpha(value);
			iv_main_loveani.setAlpha(value);
			iv_main_message.setX((ly_main_loptn.getWidth() - iv_main_message.getWidth()) * (1 - value));
			iv_main_me.setX((ly_main_loptn.getWidth() - iv_main_me.getWidth()) * value);
		}
	};
	/**
	 * Pauses the opposite transition before starting, so the two animators never fight over the
	 * same views; the animator is created once and reused.
	 */
	private void toHome(){
		if(toOtherAnimator!=null) {
			toOtherAnimator.pause();
		}
		if(toHomeAnimator == null) {
			toHomeAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(250);
			toHomeAnimator.addUpdateListener(homeUpdateListener);
		}
		if(DataCenter.isAuditPassed) {
			iv_main_video.setVisibility(View.VISIBLE);
			UserInfo userInfo = DataCenter.getUser().getUserInfo();
			if (userInfo != null && "2".equals(userInfo.getAccount_type())) {
				iv_main_video.setVisibility(View.GONE);
				iv_main_direct.setVisibility(View.GONE);
				iv_main_loveani.setVisibility(View.GONE);
			} else {
				iv_main_video.setVisibility(View.VISIBLE);
				iv_main_direct.setVisibility(View.VISIBLE);
				iv_main_loveani.setVisibility(View.VISIBLE);
			}
		}
		toHomeAnimator.start();
	}
	private void toAudit(){
		if(toOtherAnimator!=null) {
			toOtherAnimator.pause();
		}
		if(toHomeAnimator == null) {
			toHomeAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(250);
			toHomeAnimator.addUpdateListener(homeUpdateListener);
		}
		if(DataCenter.isAuditPassed) {
			iv_main_video.setVisibility(View.VISIBLE);
			iv_main_direct.setVisibility(View.VISIBLE);
			iv_main_loveani.setVisibility(View.VISIBLE);
		}
		toHomeAnimator.start();
	}
	/**
	 * Fades 1→0; homeListener then hides the floating buttons once the fade really reached zero
	 * alpha.
	 */
	private void toOther(){
		if(toHomeAnimator!=null) {
			toHomeAnimator.pause();
		}
		if(toOtherAnimator == null) {
			toOtherAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(250);
			toOtherAnimator.addUpdateListener(homeUpdateListener);
			toOtherAnimator.addListener(homeListener);
		}
		toOtherAnimator.start();
	}
	private ExitReciever exitReciever;
	private ImComingReciever imcallReciever;
	@Override
	public void onRecieve(Intent intent) {
		// Only the incoming-call action is handled; exit broadcasts reach this method but do
		// nothing here.
		if(intent.getAction().equals("com.mirovio.app.nearyou.reciever.ImComingReciever")) {
			mp = new MediaPlayer();
			try {
				// Plays call.mp3 from assets on a loop and vibrates until `handler` receives what
				// 1000 five seconds later; any failure is printed and the routing below still
				// runs.
				AssetFileDescriptor fileDescriptor = getAssets().openFd("call.mp3");
				mp.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
				fileDescriptor.close();
				mp.setLooping(true);
				mp.prepare();
				mp.start();
				vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				// Pattern {1000, 1000} with repeat index 0 waits 1000, vibrates 1000 and repeats
				// until vibrator.cancel().
				vibrator.vibrate(new long[]{1000, 1000}, 0);
				ConfigUtil.wakeUpAndUnlock();
				handler.sendEmptyMessageDelayed(1000, 5000);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// In the foreground RoomActivity opens directly; in the background a notification with
			// id 0 opens it; either way only when the data map holds "011".
			if(ConfigUtil.isRunningForeground(context)) {
				if (DataCenter.getMap().containsKey("011")) {
					putParam("007", 4);
					putParam("010", RoomActivity.SRC_COME);
					startActWithAni(RoomActivity.class);
				}
			} else {
				if (DataCenter.getMap().containsKey("011")) {
					putParam("007", 4);
					putParam("010", RoomActivity.SRC_COME);
					Intent intent1 = new Intent(context, RoomActivity.class);
					NotificationManager mNotifyMgr =
							(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					final PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
							intent1, PendingIntent.FLAG_UPDATE_CURRENT);
					Notification notification = new NotificationCompat.Builder(context, "nearyou")
							.setSmallIcon(R.drawable.icon)
							.setContentTitle("NearYou")
							.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon))
							.setContentText("您收到视频通话邀请")
							.setContentIntent(contentIntent).build();
					mNotifyMgr.notify(0, notification);
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When param "006" equals 1 the user is logged out: login screen started, this activity
		// finished, the cached user cleared and the NIM session ended.
		if(hasParam("006") && (int)getParam("006") == 1){
			startAct(LoginActivity.class);
			finish();
			DataCenter.setUser(null);
			NIMClient.getService(AuthService.class).logout();
		} else {
			// Otherwise the new intent replaces the stored one so later getIntent() calls see it.
			setIntent(intent);
		}
	}

	// 设置视频相关按钮显隐
	public void setViewButtonVisiable(int visiable) {
		iv_main_direct.setVisibility(visiable);
		iv_main_message.setVisibility(visiable);
		iv_main_home.setVisibility(visiable);
		iv_main_me.setVisibility(visiable);
	}

	// 更改爱心魔法球位置、大小到首页按钮处
	public void changeLoveAniViewXYAndScaleToHomeButton() {
		// Centers the video button on the home button; e.g. home x=300, w=100 and video w=60 give
		// 300 + 50 − 30 = 320.
		float newX = iv_main_home.getX() + iv_main_home.getWidth() / 2 - iv_main_video.getWidth() / 2;
		float newY = iv_main_home.getY() + iv_main_home.getHeight() / 2 - iv_main_video.getHeight() / 2;
		iv_main_video.setX(newX);
		iv_main_video.setY(newY);
		iv_main_loveani.setX(newX + iv_main_video.getWidth() / 2 - iv_main_loveani.getWidth() / 2);
		iv_main_loveani.setY(newY + iv_main_video.getHeight() / 2 - iv_main_loveani.getHeight() * 3 / 2);

		iv_main_video.setScaleX(1f);
		iv_main_video.setScaleY(1f);
		iv_main_loveani.setScaleX(1f);
		iv_main_loveani.setScaleY(1f);
	}

	// 恢复爱心魔法球位置、大小
	public void restLoveAniView() {
		// Places the video button so its bottom-right corner touches the home button's top-left
		// corner, with the love image above it as in init, and resets both scales to 1.
		iv_main_video.setX(iv_main_home.getX() - iv_main_video.getWidth());
		iv_main_video.setY(iv_main_home.getY() - iv_main_video.getHeight());
		iv_main_loveani.setX(iv_main_home.getX() - iv_main_video.getWidth() + iv_main_video.getWidth() / 2 - iv_main_loveani.getWidth() / 2);
		iv_main_loveani.setY(iv_main_home.getY() - iv_main_video.getHeight() + iv_main_video.getHeight() / 2 - iv_main_loveani.getHeight() * 3 / 2);

		iv_main_video.setScaleX(1f);
		iv_main_video.setScaleY(1f);
		iv_main_loveani.setScaleX(1f);
		iv_main_loveani.setScaleY(1f);
	}

	private BroadcastReceiver updateReceiver;
	Vibrator vibrator;
	MediaPlayer mp;
	/**
	 * what 1000 stops the ringtone and vibration; any other message carries a ReceivedGiftBean
	 * from onReceived and is routed by its type.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1000) {
				if (mp != null) {
					mp.stop();
					mp.release();
					mp = null;
				}
				if (vibrator != null) {
					vibrator.cancel();
				}
			} else {
				ReceivedGiftBean giftBean = (ReceivedGiftBean) msg.obj;
				// Type 2 becomes a "receivedGift" broadcast with the bean, type 3 a
				// "receivedNotice" broadcast with its text, type 110 rings only when the app is in
				// the background, and any other type is shown as a toast.
				if (giftBean.getType() == 2) {
					Intent intent1 = new Intent("receivedGift");
					intent1.putExtra("data", giftBean);
					sendBroadcast(intent1);
				} else if (giftBean.getType()==3){
					Intent intent=new Intent("receivedNotice");
					intent.putExtra("text",giftBean.getTxtInfo());
					sendBroadcast(intent);
				} else if (giftBean.getType() == 110) {
					if(!ConfigUtil.isRunningForeground(context)) {
						mp = new MediaPlayer();
						try {
							AssetFileDescriptor fileDescriptor = getAssets().openFd("call.mp3");
							mp.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
							fileDescriptor.close();
							mp.prepare();
							mp.start();
							mp.setLooping(true);
							// 获取系统震动服务
							vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
							vibrator.vibrate(new long[]{1000, 1000}, 0);
							ConfigUtil.wakeUpAndUnlock();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The stop message is scheduled even when the player failed to start, so
						// the vibration is still cancelled after 5000.
						handler.sendEmptyMessageDelayed(1000, 5000);
						Intent intent = new Intent(context, MainActivity.class);
						NotificationManager mNotifyMgr =
								(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						final PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
								intent, PendingIntent.FLAG_UPDATE_CURRENT);
						Notification notification = new NotificationCompat.Builder(context, "nearyou")
								.setSmallIcon(R.drawable.icon)
								.setContentTitle("NearYou")
								.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon))
								.setContentText("您收到视频通话邀请")
								.setContentIntent(contentIntent).build();
						mNotifyMgr.notify(0, notification);
					}
				} else {
					ToastUtil.showToast((ReceivedGiftBean)msg.obj);
				}
			}
		}
	};

	// 按钮背景透明度在 10-180 之间变化
	private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			float value = (float) animation.getAnimatedValue();
			// Maps 0..1 to an alpha of 10..180 and moves it into the top byte; e.g. 0.5 gives 95,
			// i.e. 0x5F000000, added to the color's RGB bits.
			int chengeTo = (int) (170 * value) + 10;
			chengeTo = chengeTo << 24;
			iv_main_video.setColorBg((colorLove & 0x00ffffff) + chengeTo);
			iv_main_direct.setColorBg((colorVip & 0x00ffffff) + chengeTo);
		}
	};
	private Animator.AnimatorListener homeListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// Compares against a small threshold rather than zero; if toHome paused this fade
			// early, alpha stays above it and the buttons are left visible.
			if(iv_main_direct.getAlpha() < 0.00001){
				iv_main_direct.setVisibility(View.GONE);
				iv_main_video.setVisibility(View.GONE);
				iv_main_loveani.setVisibility(View.GONE);
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}
	};
}
