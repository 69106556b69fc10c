/*
 * Runs the video room. It asks the server for a partner, then either places a live video call
 * through AVChatManager or, when the server sends back a recorded video, plays that video with
 * MediaPlayer. Both paths show gifts, a timer, rotating tags, a paid blur mask and paid balloons.
 * A small machine of IState objects drives the screens: translateState calls exit on the old state
 * and enter on the new one. Clicks, the back key and mHandler messages go to curState first and
 * then up getParentState until a state returns true; ParentState returns true for all three.
 * Engine events arrive through observers registered in initIm and removed in onDestroy. They end
 * the room through hangUp, closeRtc and closeSessions, which share the destroyRTC flag, while
 * fields such as resp, curMoney, time and call_log_id carry data between states and network
 * callbacks.
 */
package com.mirovio.app.nearyou.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.graphics.drawable.ArgbEvaluator;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.BindString;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nrtc.video.render.SurfaceViewRenderer;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.VideoEffectFactory;
import com.zhy.view.flowlayout.FlowLayout;
import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.adapter.GoodsAdapter;
import com.mirovio.app.nearyou.adapter.OnItemChildClickListener;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.DialogMessage;
import com.mirovio.app.nearyou.entity.ExtendMessage;
import com.mirovio.app.nearyou.entity.FindResp;
import com.mirovio.app.nearyou.entity.GiftBean;
import com.mirovio.app.nearyou.entity.ReceivedGiftBean;
import com.mirovio.app.nearyou.entity.UserInfo;
import com.mirovio.app.nearyou.im.AVChatTimeoutObserver;
import com.mirovio.app.nearyou.im.PhoneCallStateObserver;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.HttpsDao;
import com.mirovio.app.nearyou.ui.conversation.ConversationActivity;
import com.mirovio.app.nearyou.util.AnimatorUtils;
import com.mirovio.app.nearyou.util.DialogUtil;
import com.mirovio.app.nearyou.util.GlideApp;
import com.mirovio.app.nearyou.util.GsonUtil;
import com.mirovio.app.nearyou.util.PreferencesUtil;
import com.mirovio.app.nearyou.util.StrParseUtil;
import com.mirovio.app.nearyou.util.ViewUtil;
import com.mirovio.app.nearyou.widgets.FeeDialog;
import com.mirovio.app.nearyou.widgets.FrameAnimation;
import com.mirovio.app.nearyou.widgets.MyCircleAniImageView;
import com.mirovio.app.nearyou.widgets.ScrollForeverTextView;
import com.mirovio.app.nearyou.widgets.TagTextView;
import com.mirovio.app.nearyou.widgets.TimeCircleTextView;
import com.mirovio.app.nearyou.widgets.pagerrecyler.PageRecyclerView;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers restricted support-library calls such as ArgbEvaluator.getInstance,
 * which the color fades in FindState and WaitState rely on.
 */
@SuppressLint("RestrictedApi")
public class RoomActivity extends BaseActivity implements View.OnClickListener {

    /**
     * SRC
     */
    public static final int SRC_CALL = 1;
    /**
     * src tells which side opened the room. SRC_CALL searches for a partner and dials it, and
     * SRC_COME answers the incoming call in avChatData; ParentState.enter, ConnectingState.enter
     * and the callee branch of ConnectedState.enter all branch on it.
     */
    public static final int SRC_COME = 2;

    /**
     * One instance of each state lives for the whole activity. preOncreate builds them and
     * findView binds their views, so their fields (enterTime, animators, color and text indexes)
     * carry over between visits, for example when a played video ends and FindState is entered a
     * second time.
     */
    private ParentState parentState;
    private FindState findState;
    private ConnectingState connectingState;
    private ConnectedState connectedState;
    private PreparedState preparedState;
    private PlayVideoState playState;

    /**
     * type and search_type come from the launch extras and go to the partner search unchanged.
     * type also picks the timer: CALL_TYPE_RONDOM uses the 60-second countdown in timerRunnable
     * instead of the elapsed-time display.
     */
    private int type = CALL_TYPE_RONDOM;
    private int search_type = 1;
    /**
     * Search key passed straight through to HttpsDao.getCaller.
     */
    private String key = "";
    private int src = SRC_CALL;
    /**
     * Chooses between DataCenter's two warning-text arrays in FindState; init sets it from the
     * device locale.
     */
    private boolean isZH = true;
    /**
     * Static, so every RoomActivity instance shares it; init sets it to 1 and onDestroy back to 0.
     */
    public static int isInRoom = 0;

    /**
     * Values returned by IState.getName. translateState, initAdapterAndView and getConnectId
     * compare states by these numbers, not by object identity.
     */
    private final int STATE_PARENT = 0;
    private final int STATE_FIND = 1;
    private final int STATE_CONNECTING = 2;
    private final int STATE_CONNECT = 3;
    private final int STATE_PULLDOWN = 4;
    private final int STATE_PLAYVIDEO = 5;
    private final int STATE_PREPARED = 6;
    /**
     * lastState is only read inside translateState. curState heads every click, back-key and
     * message chain, so it must be set before any of them fires; init does that by entering
     * ParentState.
     */
    private IState lastState;
    private IState curState;


    public static final int SEARCHTYPE_BOY = 2;
    public static final int SEARCHTYPE_GRIL = 3;
    public static final int SEARCHTYPE_DEFAULT = 1;

    /**
     * Values for type. In this class only CALL_TYPE_RONDOM changes behavior, through the countdown
     * timer; the others are only forwarded to the search request.
     */
    public static final int CALL_TYPE_BACK = 0;
    public static final int CALL_TYPE_RONDOM = 2;
    public static final int CALL_TYPE_VIP = 3;
    public static final int CALL_TYPE_OPPSEX = 4;

    /**
     * 找人展示
     */
    private final int WAITTIME = 2000;
    /**
     * Notice ticker. Notices from the receivedNotice broadcast are shown here by next, using the
     * ScrollForeverTextView views built by the factory in findView.
     */
    private TextSwitcher roomTxtSwitcher;

    /**
     * 接收到的礼物
     */
    Message message;
    /**
     * Holds at most one gift banner. The gift receiver clears it before adding a new one, and
     * handler clears it on the next message it handles.
     */
    private FrameLayout mReceivedGift;
    /**
     * Gift banner receiver, registered in onStart and unregistered in onStop.
     */
    private BroadcastReceiver receiver;
    /**
     * Handles the quit-toast message (what 2000) from closeSessions and the banner timeout (what
     * 1000) from the gift receiver. Every message, whatever its what, also clears the gift banner.
     * Runnables posted here, such as timerRunnable, go through Handler's callback path and never
     * reach handleMessage, so the countdown does not touch the banner.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2000) {
                // msg.obj is the boxed exit code that closeSessions attached.
                showQuitToast((int) msg.obj);
            }
            if (mReceivedGift.getChildCount() != 0) {
                mReceivedGift.removeAllViews();
            }
        }
    };

    /**
     * The current partner. A search in FindState sets it, or getUserInfo builds it for an incoming
     * call or a chosen anchor. ConnectingState.call and the WorkState screens read it directly, so
     * it has to be set before they run.
     */
    private FindResp resp;
    /**
     * Partner name copied in WaitState.enter; the report-complete toast formats it in.
     */
    String nickname = "";
    /**
     * Server id of the current call or played video. ConnectingState.call or
     * WorkState.getConnectId sets it, and both the per-minute report and the hang-up report send
     * it.
     */
    private String call_log_id;

    /**
     * Cached diamond balance. Every gift or balance response overwrites it, and it is checked
     * locally before sending a gift, popping a balloon or wiping the mask.
     */
    private int curMoney = 0;
    /**
     * Seconds left on the countdown. refreshTimeText resets it to 60, timerRunnable lowers it by
     * one each second and the add-time gift raises it by 15.
     */
    int time = 60;
    /**
     * True when the found partner allows buying extra time and the account type is not 2. It
     * switches the timer to the countdown and lets the add-time button appear near the end.
     */
    private boolean isPlusTime = false;

    @Override
    public int layoutId() {
        return R.layout.activity_room;
    }

    /**
     * Gender labels injected by ButterKnife and shown in WorkState.enter.
     */
    @BindString(R.string.boy)
    String boy;
    @BindString(R.string.gril)
    String gril;

    /**
     * Optional extras are read only when present, so the field defaults above hold otherwise. key
     * and avChatData are read without a presence check.
     */
    @Override
    public void loadParams() {
        if (hasParam("007")) {
            type = (int) getParam("007");
        }
        if (hasParam("008")) {
            search_type = (int) getParam("008");
        }
        if (hasParam("010")) {
            src = (int) getParam("010");
        }
        if (hasParam("013")) {
            // Used by FindState's WHAT_GET_ACTHORINFO lookup, and sent with the partner search.
            achorId = (String) getParam("013");
        }
        key = (String) getParam("009");
        // For an incoming call this is the call to answer. For an outgoing call
        // ConnectingState.call replaces it with the result of call2. The ack, hang-up and
        // online-ack observers compare event chat ids against it and ignore events for other
        // calls.
        avChatData = (AVChatData) getParam("011");
    }

    /**
     * The states must exist before findView runs, because findView calls each state's findView.
     */
    @Override
    public void preOncreate(Bundle savedInstanceState) {
        super.preOncreate(savedInstanceState);
        parentState = new ParentState();
        findState = new FindState();
        connectingState = new ConnectingState();
        connectedState = new ConnectedState();
        preparedState = new PreparedState();
        playState = new PlayVideoState();
    }

    @Override
    public boolean isFitMother() {
        return false;
    }

    @Override
    public void findView() {
        // Several states look up the same ids (ly_room_small_suf, iv_room_back, ly_room_large_suf,
        // ly_room_wait, ly_room_goods_dot), so they act on shared views, not separate copies.
        parentState.findView();
        findState.findView();
        connectingState.findView();
        connectedState.findView();
        preparedState.findView();
        playState.findView();
        // The add-time button and the +15 label below are activity-wide, because timerRunnable and
        // PlayVideoState touch them from more than one state.
        mReceivedGift = (FrameLayout) f(R.id.vg_received_gift);
        roomTxtSwitcher = (TextSwitcher) f(R.id.roomTxtSwitcher);
        // The factory supplies the two views the TextSwitcher alternates between. Each is a 12 sp
        // white, centered ScrollForeverTextView that fills the switcher.
        roomTxtSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                ScrollForeverTextView tv = new ScrollForeverTextView(RoomActivity.this);
                tv.setTextSize(12);
                tv.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.WHITE);
                return tv;
            }
        });
        imgPlusTime = (ImageView) f(R.id.imgPlusTime);
        tvPlusedTime = (TextView) f(R.id.tvPlusedTime);
        // Buys extra time. It sends a fixed gift id to the anchor. On success it stores the
        // returned balance, adds 15 seconds to the countdown, plays the +15 animation and tells
        // the anchor through a RongIM message. With time at 12, time becomes 27 and the next tick
        // of timerRunnable shows 00:26.
        imgPlusTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HttpsDao.sendGoods("2058",
                        resp.getAnchor_id(), new BaseAsyncHttpResponseHandler(false) {
                            @Override
                            public void success(String JsonData) throws JSONException {
                                if (!isFinishing()) {
                                    JSONObject jo = new JSONObject(JsonData);
                                    // gold_number is the balance after the purchase; it is
                                    // mirrored to DataCenter and to both work states' gift panels.
                                    curMoney = jo.getInt("gold_number");
                                    DataCenter.saveDiamondNum(String.valueOf(curMoney));
                                    connectedState.setMoney();
                                    playState.setMoney();
                                    // time is only read by timerRunnable, so the extra seconds
                                    // show from the next tick on.
                                    time += 15;
                                    AnimatorUtils.executeAllAnimations(tvPlusedTime);
                                    // The title goes through JSONObject.quote, so a nickname with
                                    // quotes or backslashes cannot break the hand-built JSON.
                                    // postSendGift builds the same type 101 layout.
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(DataCenter.getUser().getNickName())
                                            .append("送给你一个礼物");
                                    String string = sb.toString();
                                    sb.setLength(0);
                                    sb.append("{");
                                    sb.append("\"txtInfo\":\"\",");
                                    sb.append("\"time\":\"\",");
                                    sb.append("\"type\":101,");
                                    sb.append("\"title\":")
                                            .append(JSONObject.quote(string));
                                    sb.append("}");
                                    DialogMessage content = new DialogMessage(sb.toString());
                                    // The message goes to the anchor's private conversation. The
                                    // send callbacks are empty, so a failed send is not reported
                                    // anywhere.
                                    io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(resp.getAnchor_id(), Conversation.ConversationType.PRIVATE, content);
                                    RongIM.getInstance().sendMessage(message, string, "", new IRongCallback.ISendMessageCallback() {
                                        @Override
                                        public void onAttached(io.rong.imlib.model.Message message) {

                                        }

                                        @Override
                                        public void onSuccess(io.rong.imlib.model.Message message) {

                                        }

                                        @Override
                                        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                                        }
                                    });


                                }

                            }

                            @Override
                            public void failuer(String code, String msg) {
                                // Code -779 opens the low-balance dialog; other failure codes are
                                // dropped here.
                                if ("-779".equals(code)) {
                                    showDialog();
                                }
                            }
                        });
            }
        });
    }

    private ImageView imgPlusTime;
    private TextView tvPlusedTime;

    /**
     * Only the back icon is wired here. State views register RoomActivity as their listener in
     * each state's findView, and onClick hands each click to the current state.
     */
    @Override
    public void setListener() {
        parentState.iv_room_back.setOnClickListener(this);
    }

    int noticeIndex = 0;
    /**
     * Cycles through the notice list. refreshNotice shows item 0 and sets noticeIndex to 1. Each
     * run shows item noticeIndex, wrapped by the list size, then waits noticeIndex * 5000 ms, so
     * the gaps grow: items appear at 0, 5, 10, 20 and 35 s. With 3 notices and noticeIndex = 4 it
     * shows item 1.
     */
    Runnable noticeRunable = new Runnable() {
        @Override
        public void run() {
            if (noticeIndex < stringList.size()) {
                next(noticeIndex);
            } else {
                // Past the end of the list the index wraps with modulo, while noticeIndex itself
                // keeps growing and keeps lengthening the delay.
                next(noticeIndex % stringList.size());
            }
            cHandler.postDelayed(this, noticeIndex * 5000);
            noticeIndex++;
        }
    };
    /**
     * Notices received while the activity is resumed; dismissNotice clears them when a played
     * video ends.
     */
    private List<String> stringList = new ArrayList<>();
    /**
     * Separate handler just for the notice cycle, so removeCallbacks in dismissNotice affects
     * nothing else.
     */
    Handler cHandler = new Handler() {
    };

    /**
     * i must be a valid index into stringList; noticeRunable wraps it before calling.
     */
    public void next(int i) {
        roomTxtSwitcher.setText(stringList.get(i));
    }

    @Override
    public void init() {
        setStatusBar(ContextCompat.getColor(this, R.color.transparent));
        setStatusBarTextColor(false);
        // Any language code ending in zh selects the Chinese warning texts; every other locale
        // gets the English ones.
        Locale loc = getResources().getConfiguration().locale;
        if (loc.getLanguage().endsWith("zh")) {
            isZH = true;
        } else {
            isZH = false;
        }
        Log.d("test_im", "src:" + src);
        // The gift list request and the call engine are set up before the first state is entered.
        // translateState(parentState) then moves straight on to FindState or ConnectingState
        // inside ParentState.enter.
        postGoods();
        initIm();
        translateState(parentState);

        // Set only after the first transition has started the search or the call.
        isInRoom = 1;
    }

    @Override
    public void refreshData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each broadcast shows one banner for WAITTIME, 2000 ms. The new view replaces any banner
        // still shown and drops its pending removal message, so a burst of gifts leaves only the
        // last banner, which disappears 2 s after it arrived.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra is cast directly, so the broadcast must carry a ReceivedGiftBean under
                // the key data.
                ReceivedGiftBean data = (ReceivedGiftBean) intent.getSerializableExtra("data");
                String content = data.getTxtInfo();
                TextView textView = new TextView(context);
                textView.setPadding(10, 0, 10, 0);
                textView.setBackgroundResource(R.drawable.shape_red_radius);
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_bell);
                Animation right_in = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
                textView.setAnimation(right_in);
                // setCompoundDrawables needs explicit bounds, unlike
                // setCompoundDrawablesWithIntrinsicBounds, so the drawable's minimum size is used.
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(drawable, null, null, null);
                textView.setText(content);
                // Removing the old removal message before posting a new one keeps a stale timeout
                // from clearing the new banner early.
                if (mReceivedGift.getChildCount() != 0) {
                    mReceivedGift.removeAllViews();
                    handler.removeMessages(1000);

                }
                message = new Message();
                message.what = 1000;
                mReceivedGift.addView(textView);
                handler.sendMessageDelayed(message, WAITTIME);

            }
        };
        // The receiver listens only for the receivedGift action.
        IntentFilter filter = new IntentFilter("receivedGift");
        registerReceiver(receiver, filter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Local video is muted in onPause and unmuted here, so it stays muted only while the
        // activity is paused.
        AVChatManager.getInstance().muteLocalVideo(false);
        hasOnPause = false;
        // The balance is fetched on every resume, which also covers coming back from
        // BuyDiamondsActivity.
        postMoney();
        // Registered here and unregistered in onPause, so notices broadcast while paused are never
        // received.
        registerNoticeReceiver();

    }

    BroadcastReceiver noticeReceiver;

    /**
     * A new receiver object is created on every resume; onPause unregisters the one stored in
     * noticeReceiver.
     */
    private void registerNoticeReceiver() {
        noticeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The list grows with every notice. The cycle starts only when the switcher is
                // hidden; notices arriving while it runs are picked up by the modulo in
                // noticeRunable.
                String notice = (String) intent.getSerializableExtra("text");
                stringList.add(notice);
                // refreshNotice makes the switcher visible, so later notices do not start a second
                // cycle.
                if (roomTxtSwitcher.getVisibility() == View.GONE) {
                    refreshNotice();
                }
            }
        };
        IntentFilter filter = new IntentFilter("receivedNotice");
        registerReceiver(noticeReceiver, filter);
    }

    /**
     * Starts the cycle from item 0 if there is anything to show; WorkState.enter calls it each
     * time a call or video screen opens.
     */
    private void refreshNotice() {
        if (stringList.size() > 0) {
            roomTxtSwitcher.setVisibility(View.VISIBLE);
            next(0);
            noticeIndex = 1;
            cHandler.postDelayed(noticeRunable, 5000);
        }
    }

    /**
     * Clears the list and stops the cycle, so the next refreshNotice starts from an empty list.
     */
    private void dismissNotice() {
        stringList.clear();
        cHandler.removeCallbacks(noticeRunable);
        roomTxtSwitcher.setVisibility(View.GONE);
    }

    private void unRegisterNoticeReceiver() {
        unregisterReceiver(noticeReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeMessages(WHAT_CONNECTED_TIMEMILE);
        unregisterReceiver(receiver);
        // Leaving the foreground ends the call with exit code 2. hangUp does nothing if the engine
        // was already torn down, so a stop after a normal hang-up is harmless.
        hangUp(2);
    }

    /**
     * Loads the gift list once, from init. A failed request is retried at once and without limit
     * until the activity is finishing.
     */
    private void postGoods() {
        HttpsDao.getGoods(21, new BaseAsyncHttpResponseHandler(false) {
            @Override
            public void success(String JsonData) throws JSONException {
                ArrayList<GiftBean> gifts = getGson().fromJson(JsonData,
                        new TypeToken<ArrayList<GiftBean>>() {
                        }.getType());
                ArrayList<GiftBean> gift_use = new ArrayList<>();
                int cor = gifts.size() / 4;
                int i = cor / 2;
                for (int x = 0; x * 4 < gifts.size(); x += 2) {
                    for (int y = 0; y < 4; y++) {
                        if (x * 4 + y < gifts.size()) {
                            gift_use.add(gifts.get(x * 4 + y));
                        } else {
                            gift_use.add(null);
                        }
                    }
                }
                for (int x = 1; x * 4 < gifts.size(); x += 2) {
                    for (int y = 0; y < 4; y++) {
                        if (x * 4 + y < gifts.size()) {
                            gift_use.add(gifts.get(x * 4 + y));
                        } else {
                            gift_use.add(null);
                        }
                    }
                }
                // Both work states get the same list. The first call builds the page dots and the
                // second reuses them, because both states point at the same dot container.
                connectedState.initAdapterAndView(gifts);
                playState.initAdapterAndView(gifts);
            }

            @Override
            public void failuer() {
                super.failuer();
                // The retry stops once the activity is finishing, so no request outlives it
                // through this path.
                if (!isFinishing()) {
                    postGoods();
                }
            }
        });
    }

    /**
     * Refreshes curMoney from the server and shows it in both work states' gift panels and in
     * DataCenter.
     */
    private void postMoney() {
        HttpsDao.getUserDiamond(new BaseAsyncHttpResponseHandler(true) {
            @Override
            public void success(String JsonData) throws JSONException {
                JSONObject jo = new JSONObject(JsonData);
                curMoney = jo.getInt("gold_number");
                connectedState.setMoney();
                playState.setMoney();
                DataCenter.saveDiamondNum(String.valueOf(curMoney));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerNoticeReceiver in onResume.
        unRegisterNoticeReceiver();
        // Muting here pairs with the unmute in onResume.
        AVChatManager.getInstance().muteLocalVideo(true);
        hasOnPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放SDK
        mHandler.removeMessages(WHAT_CONNECTED_TIMEMILE);
        isInRoom = 0;
        // closeRtc acts only if hangUp, closeRtc or handleAcceptFailed has not already torn the
        // engine down.
        closeRtc();
        // The observers are unregistered with the same instances that initIm registered; a new
        // instance would not match.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
        registerNetCallObserver(false);
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        // Glide requests are paused only on the main thread and only when the activity is not
        // finishing.
        if (Util.isOnMainThread()
                && !isFinishing()) {
            Glide.with(this).pauseRequests();
        }

    }

    /**
     * Options for outgoing calls; ConnectingState.call fills extendMessage with the caller's mask
     * and balloon settings before dialing.
     */
    private AVChatNotifyOption notifyOption;
    private AVChatParameters avChatParameters;
    /**
     * Beauty filter created lazily on the first captured frame in onVideoFrameFilter.
     */
    private VideoEffect videoEffect;
    /**
     * Camera capturer shared by initIm, ConnectingState.call and receiveInComingCall; each creates
     * it only when it is still null.
     */
    private AVChatCameraCapturer mVideoCapturer;

    /**
     * Prepares the call engine once per activity. Parameters are collected first, then the two
     * renderers are created, the engine is enabled, the capturer and parameters are set and the
     * observers registered, and finally video and the local preview start. ConnectingState.call
     * and receiveInComingCall repeat parts of this sequence before dialing or answering.
     */
    private void initIm() {


        notifyOption = new AVChatNotifyOption();

        avChatParameters = new AVChatParameters();

        // 默认使用前置摄像头
        avChatParameters.setBoolean(AVChatParameters.KEY_VIDEO_DEFAULT_FRONT_CAMERA, true);

        // 设置视频质量
        avChatParameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 4);

        // 设置帧率
        avChatParameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 15);

        avChatParameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_FILTER_FORMAT, 1);

        avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR, "audio_effect_mode_platform_builtin_priority");

        // Capture orientation and both rotation settings are fixed at 0; onVideoFrameFilter passes
        // each frame's own rotation to the YUV conversion.
        avChatParameters.setInteger(AVChatParameters.KEY_VIDEO_CAPTURE_ORIENTATION, 0);
        avChatParameters.setInteger(AVChatParameters.KEY_DEVICE_DEFAULT_ROTATION, 0);
        avChatParameters.setInteger(AVChatParameters.KEY_DEVICE_ROTATION_FIXED_OFFSET, 0);


        avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER, "audio_effect_mode_platform_builtin_priority");

        avChatParameters.setBoolean(AVChatParameters.KEY_AUDIO_HOWLING_SUPPRESS, true);
        avChatParameters.setBoolean(AVChatParameters.KEY_VIDEO_FRAME_FILTER, true);

        avChatParameters.setBoolean(AVChatParameters.KEY_AUDIO_HIGH_QUALITY, true);


        // 初始化 创建渲染View
        sfvr_room_large = new AVChatSurfaceViewRenderer(context);
        // Both renderers are made here before any state needs them. ParentState.enter shows the
        // small one with the local preview, and ConnectedState.enter shows the large one with the
        // remote stream.
        sfvr_room_small = new AVChatSurfaceViewRenderer(context);

        // 开启音视频引擎
        AVChatManager.getInstance().enableRtc();

        // A capturer made here is reused by the later setups, which skip creation when it is not
        // null.
        if (mVideoCapturer == null) {
            mVideoCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
            AVChatManager.getInstance().setupVideoCapturer(mVideoCapturer);
        }


        // 设置音视频参数
        AVChatManager.getInstance().setParameters(avChatParameters);


        // 注册通话监听
        registerNetCallObserver(true);


        // The preview starts now, so the local camera shows in the small view during the search.
        AVChatManager.getInstance().enableVideo();
        AVChatManager.getInstance().startVideoPreview();

        // Pairs with the false call in onDestroy; losing the login for good finishes the room.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
    }

    /**
     * Registers or removes all call observers at once. The same field instances are passed both
     * times, so they must stay the same objects for the life of the activity.
     */
    private void registerNetCallObserver(boolean register) {

        AVChatManager.getInstance().observeAVChatState(avStateObserver, register);
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, register);
        AVChatManager.getInstance().observeControlNotification(callControlObserver, register);
        AVChatManager.getInstance().observeHangUpNotification(callHangupObserver, register);
        AVChatManager.getInstance().observeOnlineAckNotification(onlineAckObserver, register);

        PhoneCallStateObserver.getInstance().observeAutoHangUpForLocalPhone(autoHangUpForLocalPhoneObserver, register);
    }

    /**
     * Forwards control commands to handleCallControl.
     */
    Observer<AVChatControlEvent> callControlObserver = new Observer<AVChatControlEvent>() {
        @Override
        public void onEvent(AVChatControlEvent netCallControlNotification) {
            handleCallControl(netCallControlNotification);    // 控制通知
        }
    };

    /**
     * Reacts only to acks for the call in avChatData. Busy closes with code 6, the peer-busy
     * toast. Reject tears down the engine first and closes with code 5. Agree marks the call as
     * established, so the end-of-call toast can show later.
     */
    Observer<AVChatCalleeAckEvent> callAckObserver = new Observer<AVChatCalleeAckEvent>() {
        @Override
        public void onEvent(AVChatCalleeAckEvent ackInfo) {
            Log.d("test_im", "callAckObserver:" + ackInfo.getEvent());
            // Acks for any other chat id are ignored.
            if (avChatData != null && avChatData.getChatId() == ackInfo.getChatId()) {
                if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
                    //对方正在忙
                    closeSessions(6);
                } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
                    //对方拒绝了你的请求
                    closeRtc();
                    // Code 5 maps to the avchat_invalid_channel_id toast in showQuitToast.
                    closeSessions(5);
                } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                    //对方同意了你的请求
                    isCallEstablish.set(true);
                }
            }
        }
    };

    /**
     * Most callbacks here only log. The ones that act are onJoinedChannel, onUserJoined,
     * onUserLeave, onCallEstablished and onVideoFrameFilter.
     */
    private AVChatStateObserver avStateObserver = new AVChatStateObserver() {
        private int mDropFramesWhenConfigChanged = 0;
        @Override
        public void onTakeSnapshotResult(String account, boolean success, String file) {
            Log.d("test_im", "onTakeSnapshotResult");
        }

        @Override
        public void onAVRecordingCompletion(String account, String filePath) {

            Log.d("test_im", "onAVRecordingCompletion");

        }

        @Override
        public void onAudioRecordingCompletion(String filePath) {

            Log.d("test_im", "onAudioRecordingCompletion");

        }

        @Override
        public void onLowStorageSpaceWarning(long availableSize) {

            Log.d("test_im", "onLowStorageSpaceWarning");

        }

        @Override
        public void onAudioMixingEvent(int event) {

            Log.d("test_im", "onAudioMixingEvent");

        }

        @Override
        public void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed) {

            Log.d("test_im", "onJoinedChannel");
            // The join result decides whether the room stays open; see
            // handleWithConnectServerResult.
            handleWithConnectServerResult(code);

        }

        @Override
        public void onUserJoined(String account) {
            Log.d("test_im", "onUserJoined");
            // Keeps the connecting screen up for at least one second. A join 300 ms after
            // ConnectingState.enter schedules WHAT_CONNECTED 700 ms later; a join after a full
            // second sends it at once.
            long curtime = System.currentTimeMillis() - connectingState.enterTime;
            if (curtime >= 1000) {
                mHandler.sendEmptyMessage(WHAT_CONNECTED);

            } else {
                mHandler.sendEmptyMessageDelayed(WHAT_CONNECTED, 1000 - curtime);
            }


        }

        @Override
        public void onUserLeave(String account, int event) {
            Log.d("test_im", "onUserLeave");
            // hangUp closes the session itself, and does nothing once another path has closed it.
            hangUp(2);
        }

        @Override
        public void onLeaveChannel() {

            Log.d("test_im", "onLeaveChannel");

        }

        @Override
        public void onProtocolIncompatible(int status) {

            Log.d("test_im", "onProtocolIncompatible");

        }

        @Override
        public void onDisconnectServer() {

            Log.d("test_im", "onDisconnectServer");

        }

        @Override
        public void onNetworkQuality(String user, int quality, AVChatNetworkStats stats) {

            Log.d("test_im", "onNetworkQuality");

        }

        @Override
        public void onCallEstablished() {
            Log.d("test_im", "onCallEstablished");
            // The call is up, so the ring timeout is unregistered and callingState becomes VIDEO.
            AVChatTimeoutObserver.getInstance().observeTimeoutNotification(timeoutObserver, false, src == SRC_COME);
            onCallStateChange(CallStateEnum.VIDEO);
        }

        @Override
        public void onDeviceEvent(int code, String desc) {
            Log.d("test_im", "onDeviceEvent code:" + code + " desc:" + desc);
        }

        @Override
        public void onConnectionTypeChanged(int netType) {
            Log.d("test_im", "onConnectionTypeChanged:" + netType);
        }

        @Override
        public void onFirstVideoFrameAvailable(String account) {

            Log.d("test_im", "onFirstVideoFrameAvailable");

        }

        @Override
        public void onFirstVideoFrameRendered(String user) {
            Log.d("test_im", "onFirstVideoFrameRendered");

        }

        @Override
        public void onVideoFrameResolutionChanged(String user, int width, int height, int rotate) {
            Log.d("test_im", "onVideoFrameResolutionChanged");

        }

        @Override
        public void onVideoFpsReported(String account, int fps) {

            Log.d("test_im", "onVideoFpsReported");

        }

        @Override
        public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {

            // The filter only runs on API 18 and later; older devices pass frames through
            // unchanged. The effect is created on the first frame, and only while the engine has
            // not been torn down.
            if (frame != null && Build.VERSION.SDK_INT >= 18) {
                if (videoEffect == null && !RoomActivity.this.destroyRTC) {
                    videoEffect = VideoEffectFactory.getVCloudEffect();
                    videoEffect.init(RoomActivity.this, true, false);
                    videoEffect.setFilterType(VideoEffect.FilterType.whiten);
                    videoEffect.setBeautyLevel(5);
                    videoEffect.setFilterLevel(1);
                }

                // A frame format of 1 is read as YUV420 and any other value as NV21. After
                // filtering the frame is always YUV420, which is why format is set to 1 at the
                // end.
                VideoEffect.DataFormat fmt = frame.format == 1 ? VideoEffect.DataFormat.YUV420 : VideoEffect.DataFormat.NV21;

                // Each frame makes a round trip: it is filtered into an RGBA buffer and converted
                // back to YUV420 using the frame's rotation.
                byte[] output = videoEffect.filterBufferToRGBA(fmt, frame.data, frame.width, frame.height);
                VideoEffect.YUVData[] yuv = videoEffect.TOYUV420(output, VideoEffect.DataFormat.RGBA, frame.width, frame.height, frame.rotation,
                        90, frame.width, frame.height, false, true);
                // The converted plane is copied over the original buffer in place, then the width,
                // height, length and rotation are updated to describe the new data.
                System.arraycopy(yuv[0].data, 0, frame.data, 0, yuv[0].data.length);
                frame.width = yuv[0].width;
                frame.height = yuv[0].height;
                frame.dataLen = yuv[0].data.length;
                frame.rotation = 0;
                frame.dualInput = false;
                frame.format = 1;
            }

            return true;

        }

        @Override
        public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
            Log.d("test_im", "onAudioFrameFilter");

            return true;
        }

        @Override
        public void onAudioDeviceChanged(int device) {
            Log.d("test_im", "onAudioDeviceChanged");
        }


        @Override
        public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {
            Log.d("test_im", "onReportSpeaker");

        }


        @Override
        public void onSessionStats(AVChatSessionStats sessionStats) {
            Log.d("test_im", "onSessionStats: audioFreeze:" + sessionStats.audioFreeze
                    + " audioGapPacket:" + sessionStats.audioGapPacket
                    + " audioTotalPacket:" + sessionStats.audioTotalPacket
                    + " rxBytes:" + sessionStats.rxBytes
                    + " txBytes:" + sessionStats.txBytes
                    + " rxVideoPacketsPerSecond:" + sessionStats.rxVideoPacketsPerSecond
                    + " rxAudioPacketsPerSecond:" + sessionStats.rxAudioPacketsPerSecond
                    + " txVideoPacketsPerSecond:" + sessionStats.txVideoPacketsPerSecond
                    + " txAudioEncodedBitrate:" + sessionStats.txAudioEncodedBitrate
                    + " txAudioSentBitrate:" + sessionStats.txAudioSentBitrate
                    + " appCpuFreq:" + sessionStats.appCpuFreq
                    + " appMemoryUse:" + sessionStats.appMemoryUse
                    + " sysMemoryAvailable:" + sessionStats.sysMemoryAvailable
                    + " sessionDuration:" + sessionStats.sessionDuration
                    + " sysCpuRate:" + sessionStats.sysCpuRate
                    + " appCpuRate:" + sessionStats.appCpuRate);
        }

        @Override
        public void onLiveEvent(int event) {
            Log.d("test_im", "onLiveEvent");

        }
    };


    /**
     * Ring timeout. ConnectingState.enter registers it; onCallEstablished, ConnectedState.enter
     * and PreparedState.enter remove it. When it fires, the call is hung up with exit code 2.
     */
    Observer<Integer> timeoutObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer integer) {
            Log.d("test_im", "timeoutObserver:" + integer);
            hangUp(2);
            // Only the callee runs the missed-call notifier.
            if (src == SRC_COME) {
                activeMissCallNotifier();

            }
        }
    };

    /**
     * Closes the room with exit code 6, the peer-busy toast, when PhoneCallStateObserver reports
     * an auto hang-up. The engine is not torn down here; onDestroy's closeRtc handles that.
     */
    Observer<Integer> autoHangUpForLocalPhoneObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer integer) {
            Log.d("test_im", "autoHangUpForLocalPhoneObserver:" + integer);
            closeSessions(6);
        }
    };

    /**
     * The peer hung up the call in avChatData. The engine is torn down first, then the room closes
     * with exit code 2.
     */
    Observer<AVChatCommonEvent> callHangupObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent avChatHangUpInfo) {
            Log.d("test_im", "callHangupObserver:" + avChatHangUpInfo);

            // Hang-ups for other chat ids are ignored.
            if (avChatData != null && avChatData.getChatId() == avChatHangUpInfo.getChatId()) {
                closeRtc();
                closeSessions(2);
                cancelCallingNotifier();
                activeMissCallNotifier();
            }
        }
    };

    /**
     * The same account answered or rejected this call on another client. The room closes with exit
     * code -1, for which showQuitToast has no case.
     */
    Observer<AVChatOnlineAckEvent> onlineAckObserver = new Observer<AVChatOnlineAckEvent>() {

        @Override
        public void onEvent(AVChatOnlineAckEvent ackInfo) {
            Log.d("test_im", "onlineAckObserver:" + ackInfo);

            if (avChatData != null && avChatData.getChatId() == ackInfo.getChatId()) {
                String client = null;
                // The numeric client type becomes a name for the toast; an unknown type leaves
                // client null, so no toast is shown.
                switch (ackInfo.getClientType()) {
                    case 16:
                        client = "Web";
                        break;
                    case 1:
                        client = "Android";
                        break;
                    case 2:
                        client = "iOS";
                        break;
                    case 4:
                        client = "Windows";
                        break;
                    case 64:
                        client = "Mac";
                        break;
                    default:
                        break;
                }
                if (client != null) {
                    String option = ackInfo.getEvent() == AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE ? "接听！" : "拒绝！";
                    showToastLong("通话已在" + client + "端被" + option);
                }
                // The room closes whether or not a toast was shown.
                closeSessions(-1);
            }
        }
    };


    /**
     * Finishes the room when the login status will not recover by itself.
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {

        @Override
        public void onEvent(StatusCode code) {
            if (code.wontAutoLogin()) {
                defaultFinish();
            }
        }
    };

    /**
     * Engine teardown for a failed accept, with the same destroyRTC guard as closeRtc and hangUp.
     * The preview is stopped only in the VIDEO_CONNECTING state, then the room closes with exit
     * code 20, which has no toast.
     */
    private void handleAcceptFailed() {
        if (!destroyRTC) {
            //关闭音视频引擎
            if (callingState == CallStateEnum.VIDEO_CONNECTING) {
                AVChatManager.getInstance().stopVideoPreview();
                AVChatManager.getInstance().disableVideo();
            }
            AVChatManager.getInstance().disableRtc();
            destroyRTC = true;
            closeSessions(20);
        }
    }

    /**
     * The exit code travels in a message on handler, so showQuitToast runs on a later turn of the
     * main loop; defaultFinish is called right after posting.
     */
    public void closeSessions(int exitCode) {
        Log.i("test_im", "close session -> ");
        // what 2000 is the id handler checks for the quit toast.
        Message message = new Message();
        message.what = 2000;
        message.obj = exitCode;
        handler.sendMessage(message);
        defaultFinish();
    }

    /**
     * Maps exit codes to toasts. Codes 0 and 2 show the end-of-call toast only when
     * isCallEstablish is set, so a call ended before anyone agreed or answered ends without it.
     * Codes with no case, such as -1, 19 and 20, show nothing.
     */
    public void showQuitToast(int code) {
        switch (code) {
            case 0:
            case 2:
                if (isCallEstablish.get()) {
                    Toast.makeText(context, R.string.avchat_call_finish, Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
            case 8:
            case 10:
                Toast.makeText(context, R.string.avchat_net_error_then_quit, Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(context, R.string.avchat_invalid_channel_id, Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(context, R.string.avchat_peer_busy, Toast.LENGTH_SHORT).show();
                break;
            case 12:
                Toast.makeText(context, R.string.avchat_local_protocol_low_version, Toast.LENGTH_SHORT).show();
                break;
            case 13:
                Toast.makeText(context, R.string.avchat_peer_protocol_low_version, Toast.LENGTH_SHORT).show();
                break;
            case 14:
                Toast.makeText(context, R.string.avchat_invalid_channel_id, Toast.LENGTH_SHORT).show();
                break;
            case 21:
                Toast.makeText(context, R.string.avchat_local_call_busy, Toast.LENGTH_SHORT).show();
                break;
            case 11001:
                Toast.makeText(context, R.string.target_has_leave_session, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Maps the join result to an exit code. 200 keeps the room open. 101 closes with 19, which has
     * no toast. 417 closes with 14, shown as avchat_invalid_channel_id. 401 and any other code
     * close with 10, shown as the network-error toast.
     */
    protected void handleWithConnectServerResult(int auth_result) {
        Log.d("test_im", "result code->" + auth_result);
        if (auth_result == 200) {
            Log.d("test_im", "onConnectServer success");
        } else if (auth_result == 101) {
            closeSessions(19);
        } else if (auth_result == 401) {
            closeSessions(10);
        } else if (auth_result == 417) {
            closeSessions(14);
        } else {
            closeSessions(10);
        }
    }


    //control
    private void handleCallControl(AVChatControlEvent notification) {
        // Control events for any other chat are ignored. Command 7 is the only one that changes
        // state; 3, 4, 5, 6 and 8 are accepted silently and any other value is only logged.
        final long chatId = AVChatManager.getInstance().getCurrentChatId();
        if (chatId == notification.getChatId()) {
            switch (notification.getControlCommand()) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 8:
                    break;

                // Moves callingState to AUDIO, which closeRtc and handleAcceptFailed then treat as
                // not needing a preview stop.
                case 7:
                    onCallStateChange(CallStateEnum.AUDIO);
                    Log.d("test_im", getString(R.string.avchat_switch_video_reject));
                    break;

                default:
                    Log.d("test_im", "对方发来指令值：" + notification.getControlCommand());
                    break;
            }

        }
    }

    /**
     * Set once the engine is disabled. hangUp, closeRtc and handleAcceptFailed check it so
     * teardown runs once. FindState's callbacks and onVideoFrameFilter check it to stop work after
     * teardown.
     */
    private boolean destroyRTC = false;
    private AVChatData avChatData;

    /**
     * Runs at most once per activity, because destroyRTC guards it. It is also a no-op after
     * closeRtc or handleAcceptFailed. The peer is told through hangUp2 only for exit codes 2, 19
     * and 20, and only once avChatData exists. Every first call ends in closeSessions(exitCode),
     * which finishes the activity.
     */
    private void hangUp(int exitCode) {
        // This runs before the guard, so the add-time animation is cleared on every call,
        // including repeated ones.
        tvPlusedTime.clearAnimation();
        if (!destroyRTC) {
            AVChatManager.getInstance().disableVideo();
            AVChatManager.getInstance().stopVideoPreview();
            if (exitCode == 2 || exitCode == 19 || exitCode == 20) {
                if (avChatData != null) {
                    AVChatManager.getInstance().hangUp2(avChatData.getChatId(), new AVChatCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                        }

                        @Override
                        public void onFailed(int code) {
                            ld("test_im", "hangup onFailed->" + code);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            ld("test_im", "hangup onException->" + exception);
                        }
                    });
                }
            }
            // The engine is disabled whatever the exit code, before the flag is set and the room
            // closes.
            AVChatManager.getInstance().disableRtc();
            destroyRTC = true;
            closeSessions(exitCode);
        }
    }

    private void activeCallingNotifier() {
    }

    private void activeMissCallNotifier() {
    }

    private void cancelCallingNotifier() {
    }

    /**
     * Video states use even values and audio states odd ones, which is all isVideoMode and
     * isAudioMode test.
     */
    public enum CallStateEnum {

        INVALID(-1),

        VIDEO(0),
        OUTGOING_VIDEO_CALLING(2),
        INCOMING_VIDEO_CALLING(4),
        OUTGOING_AUDIO_TO_VIDEO(6),
        VIDEO_CONNECTING(8),
        VIDEO_OFF(10),

        AUDIO(1),
        OUTGOING_AUDIO_CALLING(3),
        INCOMING_AUDIO_CALLING(5),
        INCOMING_AUDIO_TO_VIDEO(7),
        AUDIO_CONNECTING(9);

        private int value;

        CallStateEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * INVALID is -1, and -1 % 2 is -1 in Java, so it counts as neither video nor audio.
         */
        public static boolean isVideoMode(CallStateEnum value) {
            return value.getValue() % 2 == 0;
        }

        public static boolean isAudioMode(CallStateEnum value) {
            return value.getValue() % 2 == 1;
        }

        /**
         * Linear search over values(); a number no constant carries, such as 11, returns INVALID.
         */
        public static CallStateEnum getCallStateEnum(int value) {
            for (CallStateEnum cse : values()) {
                if (cse.getValue() == value) {
                    return cse;
                }
            }
            return INVALID;
        }
    }

    /**
     * Set when the callee agrees or accept2 succeeds; only showQuitToast reads it, to decide
     * whether to show the end-of-call toast.
     */
    public AtomicBoolean isCallEstablish = new AtomicBoolean(false);
    /**
     * Updated through onCallStateChange. closeRtc and handleAcceptFailed read it to decide whether
     * the preview must be stopped.
     */
    private CallStateEnum callingState = CallStateEnum.INVALID;

    //flag
    private boolean hasOnPause = false;

    /**
     * Disables the engine without closing the room; callers that end the room follow it with
     * closeSessions. Preview and video are stopped only in the OUTGOING_VIDEO_CALLING or VIDEO
     * state.
     */
    public void closeRtc() {
        if (!destroyRTC) {
            if (callingState == CallStateEnum.OUTGOING_VIDEO_CALLING || callingState == CallStateEnum.VIDEO) {
                AVChatManager.getInstance().stopVideoPreview();
                AVChatManager.getInstance().disableVideo();
            }
            AVChatManager.getInstance().disableRtc();
            destroyRTC = true;
        }
    }

    /**
     * The only writer of callingState.
     */
    public void onCallStateChange(CallStateEnum callState) {
        callingState = callState;
    }

    /**
     * Offers the click to the current state, then to each parent, until one returns true.
     * ParentState always returns true, so the walk ends there. WorkState handles its gift, report
     * and panel clicks but still returns false, so those clicks also reach ParentState, which
     * ignores ids other than iv_room_back.
     */
    @Override
    public void onClick(View v) {
        IState state = curState;
        while (!state.onClick(v)) {
            state = state.getParentState();
        }
    }

    /**
     * Back presses walk the state chain the same way and always return true, so the default back
     * handling never runs. FindState, ConnectingState and PreparedState return false and leave the
     * press to ParentState, which finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean support = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            support = true;

            IState state = curState;
            while (!state.back()) {
                state = state.getParentState();
            }

            return support;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Exits the current state and enters the new one. The exception is a new state that is the
     * parent of the state just left: going from ConnectedState to ParentState runs
     * ConnectedState.exit but not ParentState.enter, which would start a new search or call.
     */
    private void translateState(IState state) {
        if (curState != null) {
            curState.exit();
        }
        lastState = curState;
        curState = state;
        // The first call, from init, has no last state, so ParentState.enter runs and itself calls
        // translateState, nesting one transition inside another. The names are ints, so !=
        // compares values.
        if (lastState == null
                || lastState.getParentState() == null
                || lastState.getParentState().getName() != curState.getName()) {
            curState.enter();
        }
    }

    /**
     * One object, videoListener, serves as every MediaPlayer listener and as the SurfaceHolder
     * callback; this class only gathers those interfaces.
     */
    private abstract class VideoListener implements
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener,
            MediaPlayer.OnPreparedListener,
            MediaPlayer.OnVideoSizeChangedListener,
            SurfaceHolder.Callback {

    }

    /**
     * Message ids for mHandler. Each is handled by whichever state in the chain claims it, so one
     * id can mean different steps in different states, as WHAT_CHANGEBG does in FindState and
     * WaitState.
     */
    private final int WHAT_CHANGEWARN = 1;
    private final int WHAT_FIND = 2;
    private final int WHAT_WAIT = 3;
    private final int WHAT_CONNECTED = 4;
    private final int WHAT_CONNECTED_TIMEMILE = 5;
    private final int WHAT_CONNECTING_WAIT_COME = 6;
    private final int WHAT_CONNECTING_WAIT_TINEOUT = 7;
    private final int WHAT_VIDEO_OVER = 8;
    private final int WHAT_PREPARED = 9;

    private final int WHAT_VIDEOSUFACE_CREATED = 10;
    private final int WHAT_TO_FINDSNEXT = 11;
    private final int WHAT_CHANGEBG = 12;
    private final int WHAT_REFRESH_TIME = 13;
    private final int WHAT_HUNGUP = 14;
    private final int WHAT_PLAYBALL = 15;
    private final int WHAT_PREPARED_TIMEOUT = 16;
    private final int WHAT_NEXT_ANIM_TAG = 17;
    private final int WHAT_CONNECTING_RECIEVERCALL_DELAY = 18;
    private final int WHAT_ADDBALL = 19;
    private final int WHAT_GET_ACTHORINFO = 20;

    /**
     * Drives the state machine. Each message first goes through Handler's own dispatch. Message
     * 10000, which FindState sends when DataCenter.isAuditPassed is false, then opens a
     * ConversationActivity with the found partner and finishes the room. Every other message walks
     * the state chain like a click.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            // resp must already hold the search result here, since the partner's name and connect
            // id are read from it.
            if (msg.what == 10000) {
                Intent intent = new Intent(context, ConversationActivity.class);
                intent.putExtra("arg", 10);
                intent.putExtra("userName", resp.getType2_data().getNick_name());
                intent.putExtra("userId",
                        resp.getConnect_id());
                intent.putExtra("type", Conversation.ConversationType.PRIVATE);
                RoomActivity.this.startActivity(intent);
                RoomActivity.this.finish();
            } else {
                IState state = curState;
                while (!state.dispatchMessage(msg)) {
                    state = state.getParentState();
                }
            }
        }
    };

    /**
     * Contract for a screen state. dispatchMessage, onClick and back return true to stop the walk
     * up getParentState; false passes the event to the parent. A state whose parent is null must
     * therefore return true from all three.
     */
    private interface IState {

        void findView();

        int getName();

        void enter();

        void exit();

        boolean dispatchMessage(Message msg);

        // View.OnClickListener.onClick
        boolean onClick(View v);

        boolean back();

        IState getParentState();

    }

    /**
     * Root of the chain, with no parent and no screen of its own. Its enter attaches the local
     * preview to the small surface and moves straight on. It claims every event that reaches it
     * and finishes on back.
     */
    private class ParentState implements IState {

        protected ImageView iv_room_back;
        protected ViewGroup ly_room_small_suf;
        protected ViewGroup ly_room_large_suf;

        @Override
        public void findView() {
            iv_room_back = (ImageView) f(R.id.iv_room_back);
            ly_room_small_suf = (ViewGroup) f(R.id.ly_room_small_suf);
            ly_room_large_suf = (ViewGroup) f(R.id.ly_room_large_suf);
        }

        @Override
        public int getName() {
            return STATE_PARENT;
        }

        @Override
        public void enter() {
            // The local preview always goes in the small container, during the search and the call
            // alike.
            SurfaceViewRenderer renderer = sfvr_room_small;
            ViewGroup ly = ly_room_small_suf;
            AVChatManager.getInstance().setupLocalVideoRender(renderer, false, 2);
            // A View can have only one parent, so the renderer is detached from any earlier
            // container before it is added.
            if (renderer.getParent() != null) {
                ((ViewGroup) renderer.getParent()).removeView(renderer);
            }
            ly.addView(renderer, 0);
            // Keeping the small surface on top keeps the local preview above the large remote
            // surface that ConnectedState adds later.
            renderer.setZOrderOnTop(true);
            renderer.setZOrderMediaOverlay(true);

            // Incoming calls skip the search. For the other sources, SRC_CALL goes to FindState
            // and any other value to ConnectingState.
            if (src == SRC_COME) {
                translateState(connectingState);
            } else {
                translateState(src == SRC_CALL ? findState : connectingState);
            }
        }

        @Override
        public void exit() {

        }

        @Override
        public boolean dispatchMessage(Message msg) {
            switch (msg.what) {
            }
            return true;
        }

        /**
         * Finishes only on the back icon; any other id is still claimed, which ends the walk.
         */
        @Override
        public boolean onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_room_back:

                    defaultFinish();
                    break;
            }
            return true;
        }

        /**
         * Any back press that reaches the root finishes the room; onStop then hangs up if the
         * engine is still live.
         */
        @Override
        public boolean back() {
            defaultFinish();
            return true;
        }

        @Override
        public IState getParentState() {
            return null;
        }
    }

    /**
     * Search screen. It cycles warning texts and background colors while asking the server for a
     * partner, then picks the next state from the answer.
     */
    private class FindState implements IState {

        protected ViewGroup ly_room_small_suf;
        protected ViewGroup ly_room_wait;
        protected ViewGroup ly_room_find;
        protected TextView tv_room_warn;
        private long enterTime = 0;

        @Override
        public void findView() {
            ly_room_small_suf = (ViewGroup) f(R.id.ly_room_small_suf);
            ly_room_wait = (ViewGroup) f(R.id.ly_room_wait);
            ly_room_find = (ViewGroup) f(R.id.ly_room_find);
            tv_room_warn = (TextView) f(R.id.tv_room_warn);

            // The small surface is sized to a third of what ViewUtil reports for the display width
            // and height.
            RelativeLayout.LayoutParams ly = (RelativeLayout.LayoutParams) ly_room_small_suf.getLayoutParams();
            ly.width = ViewUtil.getDisplayWidth(RoomActivity.this) / 3;
            ly.height = ViewUtil.getDisplayHeight(RoomActivity.this) / 3;
        }

        @Override
        public int getName() {
            return STATE_FIND;
        }

        @Override
        public void enter() {
            ly_room_find.setVisibility(View.VISIBLE);
            ly_room_wait.setVisibility(View.VISIBLE);
            // The first warning swap comes after 1.5 s and the first color change after 2 s. Each
            // then reschedules itself every 3 s and 4 s until exit removes it.
            mHandler.sendEmptyMessageDelayed(WHAT_CHANGEWARN, 1500);
            mHandler.sendEmptyMessageDelayed(WHAT_CHANGEBG, 2000);
            enterTime = System.currentTimeMillis();

            // Colors and text restart from index 0 on every entry, for example after a played
            // video ends.
            indexBg = 0;
            ly_room_wait.setBackgroundColor(bgColor[indexBg]);
            ly_room_small_suf.setBackgroundColor(smallSViewBgColor[indexBg]);

            indexWarnText = 0;
            if (isZH) {
                tv_room_warn.setText(DataCenter.getFindWarn()[indexWarnText]);
            } else {
                tv_room_warn.setText(DataCenter.getFindWarnEN()[indexWarnText]);
            }

            // The search request is sent on the next turn of the loop through WHAT_FIND.
            mHandler.sendEmptyMessage(WHAT_FIND);
        }

        @Override
        public void exit() {
            // Removing the pending repeats stops the warning and color cycles; the next entry
            // starts them again.
            mHandler.removeMessages(WHAT_CHANGEWARN);
            mHandler.removeMessages(WHAT_CHANGEBG);
            ly_room_find.setVisibility(View.GONE);
        }

        @Override
        public boolean dispatchMessage(Message msg) {
            switch (msg.what) {
                case WHAT_CHANGEWARN:
                    if (dispareWarn == null) {
                        // The fade-out is built once and reused. warnListener swaps the text and
                        // fades it back in when it ends, so a swap takes 300 ms in all.
                        dispareWarn = ObjectAnimator.ofFloat(tv_room_warn, "alpha", 1f, 0).setDuration(150);
                        dispareWarn.addListener(warnListener);
                    }
                    dispareWarn.start();
                    mHandler.sendEmptyMessageDelayed(WHAT_CHANGEWARN, 3000);
                    break;
                case WHAT_FIND:

                    // type, search_type, key and achorId go to the server as they came in through
                    // loadParams.
                    HttpsDao.getCaller(type, search_type, key, achorId, new BaseAsyncHttpResponseHandler(true) {
                        @Override
                        public void success(String JsonData) throws JSONException {
                            // The response is dropped if the room is finishing or the engine is
                            // already torn down.
                            if (!isFinishing() && !destroyRTC) {
                                resp = getGson().fromJson(JsonData, FindResp.class);

                                String accountType;
                                // The account type comes from the user info when there is one,
                                // else from DataCenter's user; the same fallback appears wherever
                                // account type 2 is checked.
                                UserInfo userInfo = DataCenter.getUser().getUserInfo();
                                if (userInfo != null) {
                                    accountType = userInfo.getAccount_type();
                                } else {
                                    accountType = String.valueOf(DataCenter.getUser().getAccount_type());
                                }
                                // Extra time is offered only when the server allows it and the
                                // account type is not 2.
                                if (resp.getConnect_can_plus_time() == 1 && !accountType.equals("2")) {
                                    isPlusTime = true;
                                } else {
                                    isPlusTime = false;
                                }
                                // Keeps the search screen up for at least WAITTIME. An answer
                                // after 800 ms waits another 1200 ms; an answer after 2.5 s moves
                                // on at once.
                                long ctime = System.currentTimeMillis() - enterTime;
                                if (DataCenter.isAuditPassed) {
                                    if (ctime >= WAITTIME) {
                                        mHandler.sendEmptyMessage(WHAT_TO_FINDSNEXT);
                                    } else {
                                        mHandler.sendEmptyMessageDelayed(WHAT_TO_FINDSNEXT, WAITTIME - ctime);
                                    }
                                } else {
                                    // With the audit flag off, message 10000 opens a conversation
                                    // instead of a call. Handler treats a negative delay as zero.
                                    mHandler.sendEmptyMessageDelayed(10000, WAITTIME - ctime);
                                }
                            }
                        }

                        @Override
                        public void failuer(String code, String msg) {
                            // -779 opens the low-balance dialog and stays on the search screen;
                            // -888 toasts and finishes. Other codes leave the screen as it is.
                            if ("-779".equals(code)) {
                                showDialog();

                            } else if ("-888".equals(code)) {
                                showToastLong(R.string.find888);
                                defaultFinish();
                            }
                        }
                    });
                    break;
                case WHAT_CHANGEBG:
                    if (changeBg == null) {
                        changeBg = ValueAnimator.ofFloat(0, 1).setDuration(250);
                        changeBg.addUpdateListener(changebgListener);

                    }
                    // indexBg cycles 0 to 3. changebgListener fades from the previous color (the
                    // last one when indexBg wraps to 0) to the new one over 250 ms.
                    indexBg++;
                    if (indexBg >= 4) {
                        indexBg = 0;
                    }
                    changeBg.start();
                    mHandler.sendEmptyMessageDelayed(WHAT_CHANGEBG, 4000);
                    break;
                case WHAT_TO_FINDSNEXT:
                    // connect_type 1 plays the returned video through PreparedState; any other
                    // type places a live call through ConnectingState.
                    if (resp.getConnect_type() == 1) {
                        translateState(preparedState);
                    } else {
                        translateState(connectingState);
                    }
                    break;
                case WHAT_GET_ACTHORINFO:
                    // Resets getUserInfo's retry counter, loads the anchor named by achorId and
                    // moves on after the same minimum wait as a search.
                    repeat = 0;
                    getUserInfo(achorId, true, new ICallBack() {
                        @Override
                        public void callBack(Object obj) {
                            if (!isFinishing() && !destroyRTC) {
                                long ctime = System.currentTimeMillis() - enterTime;
                                if (ctime >= WAITTIME) {
                                    mHandler.sendEmptyMessage(WHAT_TO_FINDSNEXT);
                                } else {
                                    mHandler.sendEmptyMessageDelayed(WHAT_TO_FINDSNEXT, WAITTIME - ctime);
                                }
                            }
                        }
                    });
                    break;
                default:
                    return false;
            }
            return true;
        }

        /**
         * Both fade animators are built on first use and kept for later swaps.
         */
        private ObjectAnimator showWarn;
        private ObjectAnimator dispareWarn;
        private ValueAnimator changeBg;

        private int indexBg = 0;
        /**
         * Four page colors, each paired by index with a darker color for the small surface.
         */
        private int[] bgColor = new int[]{0xfff499c6, 0xffff7a29, 0xff60cdff, 0xff83d95a};
        private int[] smallSViewBgColor = new int[]{0xffe361a1, 0xffdb5300, 0xff2596ca, 0xff5cc32a};

        /**
         * Runs on each frame of changeBg. For example, at v = 0.5 with indexBg 2 the page is
         * halfway between bgColor[1] and bgColor[2].
         */
        private ValueAnimator.AnimatorUpdateListener changebgListener
                = new ValueAnimator.AnimatorUpdateListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                // Index 0 fades in from index 3, closing the cycle.
                int start = indexBg == 0 ? bgColor[3] : bgColor[indexBg - 1];
                int startS = indexBg == 0 ? smallSViewBgColor[3] : smallSViewBgColor[indexBg - 1];
                ly_room_wait.setBackgroundColor((int) ArgbEvaluator.getInstance().evaluate(v, start, bgColor[indexBg]));
                ly_room_small_suf.setBackgroundColor((int) ArgbEvaluator.getInstance().evaluate(v, startS, smallSViewBgColor[indexBg]));
            }
        };

        private int indexWarnText = 0;

        private Animator.AnimatorListener warnListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The fade-in is built once and reused.
                if (showWarn == null) {
                    showWarn = ObjectAnimator.ofFloat(tv_room_warn, "alpha", 0f, 1f).setDuration(150);
                }
                showWarn.start();
                // indexWarnText wraps at the length of the array for the current language, and the
                // new text is set as the fade-in starts.
                indexWarnText++;
                if (isZH) {
                    if (indexWarnText >= DataCenter.getFindWarn().length) {
                        indexWarnText = 0;
                    }
                    tv_room_warn.setText(DataCenter.getFindWarn()[indexWarnText]);
                } else {
                    if (indexWarnText >= DataCenter.getFindWarnEN().length) {
                        indexWarnText = 0;
                    }
                    tv_room_warn.setText(DataCenter.getFindWarnEN()[indexWarnText]);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };

        /**
         * Claims no clicks, so they go to ParentState.
         */
        @Override
        public boolean onClick(View v) {
            switch (v.getId()) {

            }
            return false;
        }

        /**
         * Back goes to ParentState, which finishes.
         */
        @Override
        public boolean back() {
            return false;
        }

        @Override
        public IState getParentState() {
            return parentState;
        }
    }

    /**
     * Waiting screen shared by ConnectingState and PreparedState. It shows the partner's avatar,
     * name, gender icon and up to five tags, a spinning avatar and a connect animation, on one of
     * four random colors.
     */
    private abstract class WaitState implements IState {

        protected ImageView iv_room_connect_anim;
        protected MyCircleAniImageView iv_room_header;
        protected ViewGroup ly_room_wait;
        protected ViewGroup ly_room_connecting;
        protected ViewGroup ly_wait_down;
        protected ViewGroup ly_room_small_suf;
        protected ImageView iv_room_back;
        protected TextView tv_room_name;
        protected TextView tv_wait_money;
        protected TimeCircleTextView tv_wait_time;
        protected FlowLayout flow_room;
        /**
         * Five fixed tag slots; extra tags in resp are not shown.
         */
        private TagTextView[] tv_room_waittag_ = new TagTextView[5];
        private ObjectAnimator animator;
        private int indexBg = 0;
        private int[] bgColor = new int[]{0xff1a96f8, 0xfff3d858, 0xfff81a5e, 0xff9829ff};
        private int[] smallSViewBgColor = new int[]{0xff147fd4, 0xffe5b83d, 0xffd10342, 0xff7500e1};


        private FrameAnimation cia;
        /**
         * Set on each entry. onUserJoined and onPrepared use it to keep this screen up for at
         * least one second.
         */
        public long enterTime;

        @Override
        public void findView() {
            ly_room_wait = (ViewGroup) f(R.id.ly_room_wait);
            ly_room_connecting = (ViewGroup) f(R.id.ly_room_connecting);
            ly_wait_down = (ViewGroup) f(R.id.ly_wait_down);
            ly_room_small_suf = (ViewGroup) f(R.id.ly_room_small_suf);
            iv_room_header = (MyCircleAniImageView) f(R.id.iv_room_header);
            tv_room_name = (TextView) f(R.id.tv_room_name);
            tv_wait_money = (TextView) f(R.id.tv_wait_money);
            tv_wait_time = (TimeCircleTextView) f(R.id.tv_wait_time);
            flow_room = (FlowLayout) f(R.id.flow_room);
            iv_room_back = (ImageView) f(R.id.iv_room_back);
            iv_room_connect_anim = (ImageView) f(R.id.iv_room_connect_anim);
            tv_room_waittag_[0] = (TagTextView) f(R.id.tv_room_waittag_0);
            tv_room_waittag_[1] = (TagTextView) f(R.id.tv_room_waittag_1);
            tv_room_waittag_[2] = (TagTextView) f(R.id.tv_room_waittag_2);
            tv_room_waittag_[3] = (TagTextView) f(R.id.tv_room_waittag_3);
            tv_room_waittag_[4] = (TagTextView) f(R.id.tv_room_waittag_4);
            // tv_wait_time is the cancel control. Its clicks reach the state through
            // RoomActivity.onClick, and ConnectingState and PreparedState each handle it.
            tv_wait_time.setOnClickListener(RoomActivity.this);

            // The small local preview is shown only when the audit flag is set.
            if (DataCenter.isAuditPassed) {
                ly_room_small_suf.setVisibility(View.VISIBLE);
            } else {
                ly_room_small_suf.setVisibility(View.GONE);
            }
        }


        @SuppressLint("RestrictedApi")
        @Override
        public void enter() {

            enterTime = System.currentTimeMillis();
            ly_wait_down.setVisibility(View.VISIBLE);
            ly_room_connecting.setVisibility(View.VISIBLE);
            ly_room_wait.setVisibility(View.VISIBLE);
            iv_room_back.setVisibility(View.GONE);
            // Overwritten two lines below by the random color.
            ly_room_wait.setBackgroundResource(R.color.roomconnecting);


            // Math.random() is below 1, so indexBg is always 0 to 3.
            indexBg = (int) (Math.random() * 4);
            ly_room_wait.setBackgroundColor(bgColor[indexBg]);
            ly_room_small_suf.setBackgroundColor(smallSViewBgColor[indexBg]);

            // The timer badge color is 70% of the way from black to the small-surface color.
            tv_wait_time.setBgColor((int) ArgbEvaluator.getInstance()
                    .evaluate(0.7f, 0xFF000000, smallSViewBgColor[indexBg]));

            // For an incoming call resp is null until getUserInfo finishes, which is why
            // ConnectingState calls this enter a second time.
            if (resp != null) {
                if (!isFinishing()) {
                    GlideApp.with(context).load(resp.getType2_data().getAvatar_url())
                            .circleCrop()
                            .placeholder(R.mipmap.ic_head_default)
                            .error(R.mipmap.ic_head_default)
                            .into(iv_room_header);
                }

                nickname = resp.getType2_data().getNick_name();
                tv_room_name.setText(resp.getType2_data().getNick_name());
                Drawable db;
                if (resp.getType2_data().getGender() == 1) {
                    db = getResources().getDrawable(R.mipmap.ic_room_boy);
                } else {
                    db = getResources().getDrawable(R.mipmap.ic_room_gril);
                }
                db.setBounds(0, 0, db.getMinimumWidth(), db.getMinimumHeight());
                tv_room_name.setCompoundDrawables(null, null, db, null);


                // Both a missing and an empty tag list hide the tag row.
                if (resp.getType2_data().getTags() == null) {
                    flow_room.setVisibility(View.GONE);
                } else if (resp.getType2_data().getTags().size() <= 0) {
                    flow_room.setVisibility(View.GONE);
                } else {
                    flow_room.setVisibility(View.VISIBLE);
                    // With 2 tags, slots 0 and 1 show them and slots 2 to 4 are hidden.
                    for (int index = 0; index < 5; index++) {
                        if (index < resp.getType2_data().getTags().size()) {
                            tv_room_waittag_[index].setVisibility(View.VISIBLE);
                            FindResp.Tag tag = resp.getType2_data().getTags().get(index);
                            tv_room_waittag_[index].setText(tag.getTag_code());
                            tv_room_waittag_[index].setBgColor(tag.getColor());
                        } else {
                            tv_room_waittag_[index].setVisibility(View.GONE);
                        }
                    }
                }
                // The money line stays hidden on the waiting screen.
                tv_wait_money.setVisibility(View.GONE);
            }

            // The spin animator is built once and paused in exit. ObjectAnimator drives the
            // avatar's angel property from 0 to 360 in 800 ms, repeating forever.
            if (animator == null) {
                animator = ObjectAnimator.ofFloat(iv_room_header, "angel", 0f, 360f).setDuration(800);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setRepeatCount(ValueAnimator.INFINITE);
            }
            animator.start();

            // The frame animation is created on the first entry and restarted on later ones.
            if (cia == null) {
                cia = new FrameAnimation(iv_room_connect_anim, cAniRes, 80, true);
            } else {
                cia.restartAnimation();
            }


            // The argument depends only on whether this side dialed.
            tv_wait_time.startCicle(src == SRC_CALL ? 0 : 1);
        }

        private int[] cAniRes = new int[]{
                R.mipmap.ic_connect_ani_01,
                R.mipmap.ic_connect_ani_02,
                R.mipmap.ic_connect_ani_03,
                R.mipmap.ic_connect_ani_04,
                R.mipmap.ic_connect_ani_05,
                R.mipmap.ic_connect_ani_06,
                R.mipmap.ic_connect_ani_07,
                R.mipmap.ic_connect_ani_08,
                R.mipmap.ic_connect_ani_09,
                R.mipmap.ic_connect_ani_10,
                R.mipmap.ic_connect_ani_11,
                R.mipmap.ic_connect_ani_12,
                R.mipmap.ic_connect_ani_13,
                R.mipmap.ic_connect_ani_14,
                R.mipmap.ic_connect_ani_15,
                R.mipmap.ic_connect_ani_16,
                R.mipmap.ic_connect_ani_17,
                R.mipmap.ic_connect_ani_18,
                R.mipmap.ic_connect_ani_19,
                R.mipmap.ic_connect_ani_20,
                R.mipmap.ic_connect_ani_21,
                R.mipmap.ic_connect_ani_22,
        };

        /**
         * Hides the waiting screen, brings back the back icon and stops the spin and the timer
         * badge.
         */
        @Override
        public void exit() {
            ly_room_connecting.setVisibility(View.GONE);
            ly_room_wait.setVisibility(View.GONE);
            ly_wait_down.setVisibility(View.GONE);
            iv_room_back.setVisibility(View.VISIBLE);
            animator.pause();
            tv_wait_time.stopCicle();
        }

        @Override
        public boolean dispatchMessage(Message msg) {
            // Only WHAT_CHANGEBG is claimed here; other ids return false and move up to the
            // parent.
            boolean handled = false;
            switch (msg.what) {
                case WHAT_CHANGEBG:
                    if (changeBg == null) {
                        changeBg = ValueAnimator.ofFloat(0, 1).setDuration(250);
                        changeBg.addUpdateListener(changebgListener);
                    }
                    indexBg++;
                    if (indexBg >= 4) {
                        indexBg = 0;
                    }
                    changeBg.start();
                    mHandler.sendEmptyMessageDelayed(WHAT_CHANGEBG, 4000);
                    tv_wait_time.setBgColor((int) ArgbEvaluator.getInstance()
                            .evaluate(0.7f, 0xFF000000, smallSViewBgColor[indexBg]));
                    handled = true;
                    break;
            }

            return handled;
        }

        private ValueAnimator changeBg;

        private ValueAnimator.AnimatorUpdateListener changebgListener
                = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                int start = indexBg == 0 ? bgColor[3] : bgColor[indexBg - 1];
                int startS = indexBg == 0 ? smallSViewBgColor[3] : smallSViewBgColor[indexBg - 1];
                ly_room_wait.setBackgroundColor((int) ArgbEvaluator.getInstance()
                        .evaluate(v, start, bgColor[indexBg]));
                ly_room_small_suf.setBackgroundColor((int) ArgbEvaluator.getInstance()
                        .evaluate(v, startS, smallSViewBgColor[indexBg]));
            }
        };
    }

    /**
     * Waiting screen for a live call. As caller it gets a call log id and dials; as callee it
     * loads the caller's profile, waits five seconds and answers. onUserJoined then sends
     * WHAT_CONNECTED, which moves on to ConnectedState.
     */
    private class ConnectingState extends WaitState {

        /**
         * This field shadows RoomActivity.repeat inside the state; getUserInfo counts its retries
         * in RoomActivity.repeat.
         */
        private int repeat = 0;

        @Override
        public void findView() {
            super.findView();
        }

        @Override
        public int getName() {
            return STATE_CONNECTING;
        }

        @Override
        public void enter() {
            // The waiting screen is shown before the partner's profile is known.
            superEnter();
            // translateState has already set curState before calling enter; this repeats it.
            curState = this;
            repeat = 0;
            Log.d("test_im", "enter: 进入");
            // The ring timeout is armed on entry; it is removed once the call connects.
            AVChatTimeoutObserver.getInstance().observeTimeoutNotification(timeoutObserver, true, src == SRC_COME);
            if (SRC_COME == src) {
                // getUserInfo stores the caller's account as resp's connect_id, which
                // ConnectedState.enter later uses to attach the remote video.
                repeat = 0;
                // 创建开始界面显示
                getUserInfo(avChatData.getAccount() + "", false, new ICallBack() {
                    @Override
                    public void callBack(Object obj) {
                        // Redraws the waiting screen, now with the profile.
                        superEnter();
                        // The call is answered 5 s after the profile loads, through
                        // WHAT_CONNECTING_RECIEVERCALL_DELAY.
                        mHandler.sendEmptyMessageDelayed(WHAT_CONNECTING_RECIEVERCALL_DELAY, 5000);
                    }
                });
            } else {
                call();
            }
        }

        private void superEnter() {
            super.enter();
        }

        @Override
        public void exit() {
            super.exit();
        }

        /**
         * Handled ids also fall through to WaitState.dispatchMessage, which returns false for
         * them, so the walk ends at ParentState either way.
         */
        @Override
        public boolean dispatchMessage(Message msg) {
            switch (msg.what) {
                case WHAT_CONNECTED:
                    translateState(connectedState);
                    break;
                case WHAT_CONNECTING_RECIEVERCALL_DELAY:
                    receiveInComingCall();
                    break;
                default:
                    return super.dispatchMessage(msg);
            }
            // After translateState, curState is ConnectedState, but this walk continues from this
            // state's parent.
            return super.dispatchMessage(msg);
        }

        @Override
        public boolean onClick(View v) {
            boolean handle = false;
            switch (v.getId()) {
                case R.id.tv_wait_time:
                    handup();
                    handle = true;
                    break;
            }
            return handle;
        }

        /**
         * The state changes to ParentState first, so exit stops the waiting animations before
         * hangUp runs. When the engine was still live, hangUp ends in closeSessions, which
         * finishes; the extra defaultFinish covers the case where it was not.
         */
        private void handup() {
            translateState(parentState);
            hangUp(2);
            defaultFinish();
        }

        /**
         * Back is left to ParentState, which finishes; onStop then hangs up.
         */
        @Override
        public boolean back() {

            return false;
        }

        @Override
        public IState getParentState() {
            return parentState;
        }

        /**
         * Caller side. It first registers the call with the server to get call_log_id. It then
         * packs the match settings into notifyOption.extendMessage, which the callee reads from
         * avChatData's extra, re-enables the engine and dials connect_id by video. A failed server
         * request retries at once with no limit.
         */
        private void call() {
            HttpsDao.getConnectid(resp.getConnect_type(),
                    resp.getConnect_id(),
                    resp.getAnchor_id(),
                    resp.getType(),
                    new BaseAsyncHttpResponseHandler(false) {
                        @Override
                        public void success(String JsonData) throws JSONException {
                            // call_log_id must be set before WorkState starts the per-minute
                            // report and before the hang-up report.
                            call_log_id = new JSONObject(JsonData).getString("call_log_id");
                            Log.d("test_im", "call: " + call_log_id);
                            // All settings travel as strings; ConnectedState parses the same JSON
                            // back into a FindResp on the callee side.
                            ExtendMessage message = new ExtendMessage();
                            message.setIs_play_balloon(String.valueOf(resp.getIs_play_balloon()));
                            message.setCall_log_id(call_log_id);
                            message.setIs_play_fuzzy(String.valueOf(resp.getIs_play_fuzzy()));
                            message.setPlay_balloon_interval(String.valueOf(resp.getPlay_balloon_interval()));
                            message.setType(String.valueOf(resp.getType()));
                            message.setPlay_balloon_times(String.valueOf(resp.getPlay_balloon_times()));
                            String extendStr = GsonUtil.getGson().toJson(message);
                            Log.d("test_im", "附加参数:" + extendStr);
                            // forceKeepCalling is false for every call placed here.
                            notifyOption.extendMessage = extendStr;
                            notifyOption.forceKeepCalling = false;
                            // The engine is enabled and configured again before dialing, so a call
                            // placed after an earlier setup still has it running.
                            AVChatManager.getInstance().enableRtc();
                            AVChatManager.getInstance().setParameters(avChatParameters);
                            AVChatManager.getInstance().enableVideo();
                            if (mVideoCapturer == null) {
                                mVideoCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
                                AVChatManager.getInstance().setupVideoCapturer(mVideoCapturer);
                            }
                            // The dial goes to resp's connect_id as a video call with the options
                            // filled in above.
                            AVChatManager.getInstance().call2(resp.getConnect_id(), AVChatType.VIDEO, notifyOption, new AVChatCallback<AVChatData>() {
                                @Override
                                public void onSuccess(AVChatData data) {
                                    // avChatData now holds the outgoing call, so the observers
                                    // start matching its chat id. The type 110 IM message then
                                    // goes to the callee's private conversation.
                                    avChatData = data;
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(DataCenter.getUser().getNickName())
                                            .append("邀请您视频聊天");
                                    String string = sb.toString();
                                    sb.setLength(0);
                                    sb.append("{");
                                    sb.append("\"txtInfo\":\"\",");
                                    sb.append("\"time\":\"\",");
                                    sb.append("\"type\":110,");
                                    sb.append("\"title\":")
                                            .append(JSONObject.quote(string));
                                    sb.append("}");
                                    DialogMessage content = new DialogMessage(sb.toString());
                                    io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(resp.getConnect_id(), Conversation.ConversationType.PRIVATE, content);
                                    RongIM.getInstance().sendMessage(message, "视频通话", "", new IRongCallback.ISendMessageCallback() {
                                        @Override
                                        public void onAttached(io.rong.imlib.model.Message message) {

                                        }

                                        @Override
                                        public void onSuccess(io.rong.imlib.model.Message message) {

                                        }

                                        @Override
                                        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                                        }
                                    });
                                }

                                @Override
                                public void onFailed(int code) {
                                    // The engine's failure code is used as the exit code, so a
                                    // code that showQuitToast knows gets its toast.
                                    Log.d("test_im", "avChat call failed code->" + code);
                                    closeRtc();
                                    closeSessions(code);
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    ld("test_im", "avChat call onException->" + exception);
                                    closeRtc();
                                    closeSessions(-1);
                                }
                            });
                            // callingState is set as soon as the dial is sent, before call2
                            // reports back.
                            onCallStateChange(CallStateEnum.OUTGOING_VIDEO_CALLING);
                        }

                        // A failed call-log request retries the whole call method.
                        @Override
                        public void failuer() {
                            super.failuer();
                            call();

                        }
                    });
        }

        /**
         * Callee side. It enables the engine, attaches the local preview to the small renderer and
         * answers avChatData's call. isCallEstablish is set only on success; any failure or
         * exception goes through handleAcceptFailed.
         */
        private void receiveInComingCall() {
            AVChatManager.getInstance().enableRtc();

            if (mVideoCapturer == null) {
                mVideoCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
                AVChatManager.getInstance().setupVideoCapturer(mVideoCapturer);
            }

            SurfaceViewRenderer renderer = sfvr_room_small;
            // The local preview is drawn into the small renderer that ParentState.enter placed.
            AVChatManager.getInstance().setupLocalVideoRender(renderer, false, 2);

            AVChatManager.getInstance().setupVideoCapturer(mVideoCapturer);
            AVChatManager.getInstance().enableVideo();
            AVChatManager.getInstance().startVideoPreview();
            // The accept is skipped when the room is already finishing.
            if (!isFinishing()) {
                AVChatManager.getInstance().accept2(avChatData.getChatId(), new AVChatCallback<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        // Marks the call as established, so the end-of-call toast shows when it
                        // ends.
                        isCallEstablish.set(true);
                    }

                    @Override
                    public void onFailed(int code) {
                        // Code -1 gets a different toast depending on src; any other code gets the
                        // generic connection-failed toast.
                        if (src == SRC_COME && code == -1) {
                            Toast.makeText(context, "对方已挂断", Toast.LENGTH_SHORT).show();
                        } else if (code == -1) {
                            Toast.makeText(context, "本地音视频启动失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "建立连接失败", Toast.LENGTH_SHORT).show();
                        }
                        Log.d("test_im", "accept onFailed->" + code);
                        // Every failure code goes through the same teardown and closes with exit
                        // code 20.
                        handleAcceptFailed();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.d("test_im", "accept exception->" + exception);
                        handleAcceptFailed();
                    }
                });
            }
        }

    }

    /**
     * In-call screen shared by ConnectedState and PlayVideoState. It shows partner info, the
     * elapsed time or the countdown, rotating tags, the gift panel, reporting, the paid blur mask
     * and the paid balloons. It is also the touch listener for the mask and the click listener for
     * gift items.
     */
    private abstract class WorkState implements
            IState,
            PageRecyclerView.CallBackSelect,
            View.OnTouchListener,
            OnItemChildClickListener<GiftBean> {

        protected ViewGroup ly_room_small_suf;
        protected ViewGroup ly_room_covert;
        protected ViewGroup ly_room_userinfo;
        protected TextView tv_room_time;
        protected ImageView iv_room_back;
        private ImageView iv_room_userPic;
        private TextView tv_room_username;
        private TextView tv_room_usersex;
        private TextView tv_room_userlocation;
        private TextView tv_room_attention;
        private TextView tv_room_userlove;
        private ImageView iv_room_goods;
        private ViewGroup ly_room_goodsopt;
        private TextView tv_room_userreportt;

        /**
         * Rebuilt on each open of the gift panel; disAnimator is likewise rebuilt on each close.
         */
        private ObjectAnimator showAnimator;

        private ViewGroup ly_room_goods_dot;
        private ImageView iv_room_goods_close;
        private ImageView iv_room_goods_recharge;
        private PageRecyclerView rvy_room_goods;
        private GoodsAdapter goodsAdapter;
        private ImageView[] iv_dot;
        private TextView tv_room_goods_money;

        private TextView tv_room_report0;
        private TextView tv_room_report1;
        private TextView tv_room_report2;
        private TextView tv_room_report_cancel;

        protected ViewGroup ly_room_report;
        private ImageView iv_room_masking;
        private View iv_room_masking_finger;
        private TextView tv_room_masking;
        private View v_room_tmp_middle;


        private ObjectAnimator disAnimator;
        private AnimationDrawable frameAnim;

        //气球功能
        private ImageView iv_room_attention_anim;
        private FrameLayout ly_room_ball;
        private TextView tv_room_ball_notice;
        /**
         * Three tag views rotate through the partner's tags.
         */
        private final int TAGNUM = 3;
        private TextView[] tv_room_left_tag = new TextView[TAGNUM];
        /**
         * Last touch point while wiping the mask; onTouch adds the distance from it to each move
         * to lenth.
         */
        private float x;
        private float y;
        /**
         * Start of the current call or video; the elapsed-time display counts from it.
         */
        protected long enterTime = 0;

        /**
         * Called from postGoods for both work states with the same list. Pages hold 8 gifts, so 19
         * gifts give 19 / 8 = 2 full pages plus a partial one: 3 dots, with the first selected.
         */
        public void initAdapterAndView(ArrayList<GiftBean> gifts) {
            // If the list arrives while a work state is showing, that state's gift button appears
            // at once.
            if (curState.getName() == connectedState.getName()
                    || curState.getName() == playState.getName()) {
                ((WorkState) curState).iv_room_goods.setVisibility(View.VISIBLE);
            }
            // The dot container is a shared view, so only the first call finds it empty and
            // creates the dots.
            if (ly_room_goods_dot.getChildCount() == 0) {
                int page = gifts.size() / 8;
                if (gifts.size() != page * 8) {
                    page++;
                }
                iv_dot = new ImageView[page];
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_view_margin_micro);
                lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_view_margin_micro);
                for (int index = 0; index < page; index++) {
                    iv_dot[index] = new ImageView(context);
                    iv_dot[index].setLayoutParams(lp);
                    iv_dot[index].setBackgroundResource(R.mipmap.ic_dot_room);
                    ly_room_goods_dot.addView(iv_dot[index]);
                }
                iv_dot[0].setBackgroundResource(R.mipmap.ic_dot_room_sel);
            } else {
                // The second state reads back the dots the first state created.
                iv_dot = new ImageView[ly_room_goods_dot.getChildCount()];
                for (int i = 0; i < ly_room_goods_dot.getChildCount(); i++) {
                    iv_dot[i] = (ImageView) ly_room_goods_dot.getChildAt(i);
                }
            }
            // Each state gets its own adapter over the same list, with this state as the item
            // listener.
            goodsAdapter = new GoodsAdapter(context);
            goodsAdapter.setList(gifts);
            goodsAdapter.setOnItemChildClickListener(this);
            // The pager is half the screen width tall plus two line widths; with a 1080 px screen
            // and a 2 px line that is (1080 - 4) / 2 + 4 = 542 px.
            int h = (context.getResources().getDisplayMetrics().widthPixels
                    - context.getResources().getDimensionPixelSize(R.dimen.dp_line) * 2) / 2
                    + context.getResources().getDimensionPixelSize(R.dimen.dp_line) * 2;
            rvy_room_goods.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
            // The 2 by 4 page matches the 8 gifts per dot used above.
            rvy_room_goods.setPageSize(2, 4);
            rvy_room_goods.setPageMargin(0);
            rvy_room_goods.setAdapter(goodsAdapter);
        }

        @Override
        public void findView() {
            Log.d("33333333", "findView: ");
            ly_room_small_suf = (ViewGroup) f(R.id.ly_room_small_suf);
            ly_room_covert = (ViewGroup) f(R.id.ly_room_covert);
            ly_room_userinfo = (ViewGroup) f(R.id.ly_room_userinfo);
            ly_room_report = (ViewGroup) f(R.id.ly_room_report);
            tv_room_time = (TextView) f(R.id.tv_room_time);
            iv_room_userPic = (ImageView) f(R.id.iv_room_userPic);
            iv_room_back = (ImageView) f(R.id.iv_room_back);
            tv_room_username = (TextView) f(R.id.tv_room_username);
            tv_room_usersex = (TextView) f(R.id.tv_room_usersex);
            tv_room_userlocation = (TextView) f(R.id.tv_room_userlocation);
            tv_room_attention = (TextView) f(R.id.tv_room_attention);
            tv_room_userlove = (TextView) f(R.id.tv_room_userlove);
            tv_room_userreportt = (TextView) f(R.id.tv_room_userreportt);
            iv_room_goods = (ImageView) f(R.id.iv_room_goods);
            ly_room_goodsopt = (ViewGroup) f(R.id.ly_room_goodsopt);
            ly_room_goods_dot = (ViewGroup) f(R.id.ly_room_goods_dot);
            iv_room_goods_close = (ImageView) f(R.id.iv_room_goods_close);
            iv_room_goods_recharge = (ImageView) f(R.id.iv_room_goods_recharge);
            rvy_room_goods = (PageRecyclerView) f(R.id.rvy_room_goods);
            tv_room_goods_money = (TextView) f(R.id.tv_room_goods_money);
            iv_room_masking_finger = f(R.id.iv_room_masking_finger);
            iv_room_masking = (ImageView) f(R.id.iv_room_masking);
            tv_room_report0 = (TextView) f(R.id.tv_room_report0);
            tv_room_report1 = (TextView) f(R.id.tv_room_report1);
            tv_room_report2 = (TextView) f(R.id.tv_room_report2);
            tv_room_report_cancel = (TextView) f(R.id.tv_room_report_cancel);
            tv_room_masking = (TextView) f(R.id.tv_room_masking);
            v_room_tmp_middle = f(R.id.v_room_tmp_middle);
            ly_room_ball = (FrameLayout) f(R.id.ly_room_ball);
            iv_room_attention_anim = (ImageView) f(R.id.iv_room_attention_anim);
            tv_room_ball_notice = (TextView) f(R.id.tv_room_ball_notice);
            tv_room_left_tag[0] = (TextView) f(R.id.tv_room_left_tag0);
            tv_room_left_tag[1] = (TextView) f(R.id.tv_room_left_tag1);
            tv_room_left_tag[2] = (TextView) f(R.id.tv_room_left_tag2);

            // All these clicks go to RoomActivity.onClick and come back to the current state's
            // onClick.
            iv_room_goods.setOnClickListener(RoomActivity.this);
            iv_room_goods_recharge.setOnClickListener(RoomActivity.this);
            iv_room_goods_close.setOnClickListener(RoomActivity.this);
            tv_room_userreportt.setOnClickListener(RoomActivity.this);
            ly_room_report.setOnClickListener(RoomActivity.this);
            tv_room_report0.setOnClickListener(RoomActivity.this);
            tv_room_report1.setOnClickListener(RoomActivity.this);
            tv_room_report2.setOnClickListener(RoomActivity.this);
            tv_room_report_cancel.setOnClickListener(RoomActivity.this);
            // Page changes come back through onPageChanged to move the dot highlight.
            rvy_room_goods.setiCallBack(this);
        }

        @Override
        public void enter() {
            // Each entry restarts the notice ticker and resets the overlays: the mask, report
            // panel, balloons and tags are hidden and the gift panel is moved just below the
            // screen.
            refreshNotice();
            ly_room_userinfo.setVisibility(View.VISIBLE);

            tv_room_time.setVisibility(View.VISIBLE);
            UserInfo userInfo = DataCenter.getUser().getUserInfo();
            // The gift button shows only when the gift list has loaded and the user info is
            // present with an account type other than 2.
            if (goodsAdapter != null && userInfo != null && !userInfo.getAccount_type().equals("2")) {
                iv_room_goods.setVisibility(View.VISIBLE);
            } else {
                iv_room_goods.setVisibility(View.GONE);
            }

            iv_room_back.setVisibility(View.VISIBLE);
            tv_room_masking.setVisibility(View.INVISIBLE);
            iv_room_masking.setVisibility(View.GONE);
            iv_room_masking_finger.setVisibility(View.GONE);
            ly_room_report.setVisibility(View.GONE);

            ly_room_ball.setVisibility(View.GONE);
            tv_room_ball_notice.setVisibility(View.GONE);
            iv_room_attention_anim.setVisibility(View.GONE);

            // Tags that have been laid out are moved left by mother's width, off screen, so the
            // tag cycle starts from empty.
            if (tv_room_left_tag[0].getWidth() != 0) {
                tv_room_left_tag[0].setX(-mother.getWidth());
                tv_room_left_tag[1].setX(-mother.getWidth());
                tv_room_left_tag[2].setX(-mother.getWidth());
            }
            // The tag cycle restarts at the first view and the first tag.
            outTagViewIndex = 0;
            tagTextIndex = 0;

            // Parking the panel at the screen height hides it below the bottom; the gift button
            // slides it up from there.
            ly_room_goodsopt.setY(getResources().getDisplayMetrics().heightPixels);

            // The time text takes the small surface's current color. The background must be a
            // plain ColorDrawable, which FindState and WaitState provide through
            // setBackgroundColor.
            tv_room_time.setTextColor(((ColorDrawable) ly_room_small_suf.getBackground()).getColor());

            // Resets getConnectId's retry count for this call or video.
            restartCount = 0;
            enterTime = System.currentTimeMillis();
            // WHAT_REFRESH_TIME keeps the elapsed display ticking every 400 ms; for countdown
            // calls it stops after one run and timerRunnable takes over.
            mHandler.sendEmptyMessageDelayed(WHAT_REFRESH_TIME, 400);
            refreshTimeText();

            GlideApp.with(RoomActivity.this.context).
                    load(resp.getType2_data().getAvatar_url()).circleCrop().
                    placeholder(R.mipmap.ic_head_default).
                    error(R.mipmap.ic_head_default).into(iv_room_userPic);
            tv_room_username.setText(resp.getType2_data().getNick_name());
            tv_room_usersex.setText(resp.getType2_data().getGender() == 1 ?
                    boy : gril);
            // An empty distance shows the R.string.mars text instead.
            tv_room_userlocation.setText(
                    TextUtils.isEmpty(resp.getType2_data().getDistance()) ? getString(R.string.mars) : resp.getType2_data().getDistance());
            // The love count, the attention icon and its text all come from resp.
            refreshAttention();
            Drawable db;
            if ("1".equals(resp.getAttention_state())) {
                db = getResources().getDrawable(R.mipmap.ic_attention);
                tv_room_attention.setText("已关注");
            } else {
                db = getResources().getDrawable(R.mipmap.ic_unattention);
                tv_room_attention.setText("关注");
            }
            db.setBounds(0, 0, db.getMinimumWidth(), db.getMinimumHeight());
            tv_room_attention.setCompoundDrawables(db, null, null, null);

            // The first step of the tag cycle slides a tag in.
            nextType = SHOWMONEY;
            // The tag animators need the laid-out Y positions, so each work state builds its own on
            // its first layout and reuses them afterwards.
            if (inAnimator[0] != null) {
                nextAnim(nextType);
            } else {
                tv_room_left_tag[0].getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself so it runs once. defY captures the three tag
                        // rows' laid-out Y positions, which the up-move animators use as fixed
                        // start and end values.
                        tv_room_left_tag[0].getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        tv_room_left_tag[0].setX(-getResources().getDimensionPixelSize(R.dimen.dp_room_tag_left_lenth));
                        tv_room_left_tag[1].setX(-getResources().getDimensionPixelSize(R.dimen.dp_room_tag_left_lenth));
                        tv_room_left_tag[2].setX(-getResources().getDimensionPixelSize(R.dimen.dp_room_tag_left_lenth));
                        // The rows are captured after the views are moved off screen to the left;
                        // only x changed, so the Y values are the laid-out rows.
                        for (int i = 0; i < tv_room_left_tag.length; i++) {
                            defY[i] = tv_room_left_tag[i].getY();
                        }
                        for (int i = 0; i < tv_room_left_tag.length; i++) {
                            if (outAnimator[i] == null) {
                                outAnimator[i] = ObjectAnimator.ofFloat(tv_room_left_tag[i], "x",
                                        0f, -getResources().getDimensionPixelSize(R.dimen.dp_room_tag_left_lenth))
                                        .setDuration(250);
                                outAnimator[i].addListener(outAnimatorListener);
                            }
                            if (inAnimator[i] == null) {
                                inAnimator[i] = ObjectAnimator.ofFloat(tv_room_left_tag[i], "x",
                                        -getResources().getDimensionPixelSize(R.dimen.dp_room_tag_left_lenth), 0f)
                                        .setDuration(250);

                                inAnimator[i].addListener(inAnimatorListener);
                            }
                            // Built once with the rows captured at that time; later layouts do not
                            // update them.
                            if (up3to2Animator[i] == null) {
                                up3to2Animator[i] = ObjectAnimator.ofFloat(tv_room_left_tag[i], "y",
                                        defY[2], defY[1])
                                        .setDuration(250);
                                up3to2Animator[i].addListener(upAnimatorListener);
                            }
                            if (up2to1Animator[i] == null) {
                                up2to1Animator[i] = ObjectAnimator.ofFloat(tv_room_left_tag[i], "y",
                                        defY[1], defY[0])
                                        .setDuration(250);
                            }
                        }

                        // The cycle starts only once the animators exist.
                        nextAnim(nextType);
                    }
                });
            }

            // For a caller's live call or a played video, the per-minute report starts here, and
            // the mask and balloons start when resp asks for them and the account type is not 2. A
            // callee gets these settings from the call extra in ConnectedState.enter.
            if (src == SRC_CALL || resp.getConnect_type() == 1) {
                // A live call has its call log from ConnectingState.call; a played video gets one here.
                if (resp.getConnect_type() == 1) {
                    getConnectId();
                } else {
                    mHandler.sendEmptyMessage(WHAT_CONNECTED_TIMEMILE);
                }
                // userInfo was read at the top of enter; without it the account type falls back to
                // DataCenter's user.
                String accountType;
                if (userInfo == null) {
                    accountType = String.valueOf(DataCenter.getUser().getAccount_type());
                } else {
                    accountType = userInfo.getAccount_type();
                }
                if (resp.getIs_play_fuzzy() == 1 && !accountType.equals("2")) {
                    playMasking();
                }
                if (resp.getIs_play_balloon() == 1 && !accountType.equals("2")) {
                    playBalls();
                }
            }
        }

        /**
         * Shows the love count abbreviated with integer division: 25300 shows 2 plus the wan
         * string, 4500 shows 4 plus qian, exactly 10000 shows 10 plus qian, and 999 shows 999.
         */
        private void refreshAttention() {
            int value = StrParseUtil.parseInt(resp.getType2_data().getAttentions());
            if (value > 10000) {
                tv_room_userlove.setText(value / 10000 + getString(R.string.wan));
            } else if (value > 1000) {
                tv_room_userlove.setText(value / 1000 + getString(R.string.qian));
            } else {
                tv_room_userlove.setText(value + "");
            }
        }

        /**
         * Steps of the tag cycle. SHOWMONEY slides a new tag in on the bottom row, SHOWOTHER
         * slides the oldest one out, and STARTUP moves the other two up a row. Each step's
         * animation end triggers the next.
         */
        public static final int SHOWMONEY = 0;
        public static final int SHOWOTHER = 1;
        public static final int STARTUP = 2;
        private int nextType = SHOWMONEY;
        /**
         * The tag view that moves next; tagTextIndex is the next tag in resp to show. tagTextIndex
         * wraps at the tag count and the view index at TAGNUM.
         */
        private int outTagViewIndex = 0;
        private int tagTextIndex = 0;
        /**
         * One animator of each kind per tag view, created after the first layout.
         */
        private ObjectAnimator[] outAnimator = new ObjectAnimator[TAGNUM];
        private ObjectAnimator[] inAnimator = new ObjectAnimator[TAGNUM];
        private ObjectAnimator[] up3to2Animator = new ObjectAnimator[TAGNUM];
        private ObjectAnimator[] up2to1Animator = new ObjectAnimator[TAGNUM];
        private float[] defY = new float[TAGNUM];

        /**
         * Does nothing when resp has no tags. Before each step, every tag view that is off screen
         * (x below 0) is parked on a row: the view at outTagViewIndex on the bottom row defY[2],
         * the next on defY[1], the one after that on defY[0]. The next view to slide in therefore
         * always starts at the bottom.
         */
        private void nextAnim(int type) {
            if (resp != null) {
                if (resp.getType2_data() != null) {
                    if (resp.getType2_data().getTags() != null
                            && resp.getType2_data().getTags().size() > 0) {
                        // For outTagViewIndex 1, view 1 is parked at defY[2], view 2 at defY[1]
                        // and view 0 at defY[0], unless a view is on screen.
                        for (int step = 0; step < TAGNUM; step++) {
                            int index = (outTagViewIndex + step) % TAGNUM;
                            if (tv_room_left_tag[index].getX() < 0) {
                                tv_room_left_tag[index].setY(defY[(TAGNUM - step) - 1]);
                            }
                        }

                        // The view index is compared with the number of tags, while the text comes
                        // from tagTextIndex.
                        if (type == SHOWMONEY) {
                            if (outTagViewIndex < resp.getType2_data().getTags().size()) {
                                if (inAnimator != null) {
                                    inAnimator[outTagViewIndex].start();
                                }
                                tv_room_left_tag[outTagViewIndex].setText(resp.getType2_data().getTags().get(tagTextIndex).getTag_code());

                                // Tags are tinted with their own color on Lollipop and later;
                                // older versions get a fixed text color instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    tv_room_left_tag[outTagViewIndex].setBackgroundTintList(ColorStateList.valueOf(
                                            resp.getType2_data().getTags().get(tagTextIndex).getColor()));
                                } else {
                                    tv_room_left_tag[outTagViewIndex].setTextColor(ContextCompat.getColor(context, R.color.text_color));
                                }
                                // Both indexes advance after a tag is shown, so the next SHOWOTHER
                                // acts on the following view.
                                outTagViewIndex++;
                                if (outTagViewIndex >= TAGNUM) {
                                    outTagViewIndex = 0;
                                }
                                tagTextIndex++;
                                if (tagTextIndex >= resp.getType2_data().getTags().size()) {
                                    tagTextIndex = 0;
                                }
                            } else if (outTagViewIndex != TAGNUM - 1) {
                                outTagViewIndex++;
                                if (outTagViewIndex >= TAGNUM) {
                                    outTagViewIndex = 0;
                                }
                                nextAnim(STARTUP);
                            }
                        } else if (type == SHOWOTHER) {
                            // A view still on screen slides out first, and outAnimatorListener
                            // then runs STARTUP; a view already off screen goes straight to
                            // STARTUP.
                            if (tv_room_left_tag[outTagViewIndex].getX() >= 0) {
                                outAnimator[outTagViewIndex].start();
                            } else {
                                nextAnim(STARTUP);
                            }
                        } else if (type == STARTUP) {
                            // The two views after outTagViewIndex move up one row each. Only
                            // up3to2Animator has a listener, so its end starts the next SHOWMONEY.
                            int index = (outTagViewIndex + 1) % TAGNUM;
                            up2to1Animator[index].start();
                            index = (outTagViewIndex + 2) % TAGNUM;
                            up3to2Animator[index].start();
                        }
                    }
                }
            }
        }

        /**
         * Work-state messages all return true, and other ids return false so the parent gets them.
         */
        @Override
        public boolean dispatchMessage(Message msg) {
            boolean handeled = true;
            switch (msg.what) {
                case WHAT_CONNECTED_TIMEMILE:
                    String accountType;
                    UserInfo userInfo = DataCenter.getUser().getUserInfo();
                    if (userInfo != null) {
                        accountType = userInfo.getAccount_type();
                    } else {
                        accountType = String.valueOf(DataCenter.getUser().getAccount_type());
                    }
                    if (!"2".equals(accountType)) {
                        // Reports each connected minute, the first at once and then every 60 s.
                        // Accounts of type 2 are not reported, and the report chain stops for
                        // them.
                        mHandler.sendEmptyMessageDelayed(WHAT_CONNECTED_TIMEMILE, 60000);
                        // The random code is Math.random's decimal digits: 0.7315 becomes 7315.
                        sendTimemile(Double.toString(Math.random()).substring(2),resp.getConnect_type());
                    }
                    break;

                case WHAT_REFRESH_TIME:
                    // Only the elapsed-time display reschedules itself; countdown calls rely on
                    // timerRunnable.
                    if (!isPlusTime && type != CALL_TYPE_RONDOM) {
                        mHandler.sendEmptyMessageDelayed(WHAT_REFRESH_TIME, 400);
                        refreshTimeText();
                    }
                    break;

                // Sent by inAnimatorListener 2 s after a tag slides in.
                case WHAT_NEXT_ANIM_TAG:
                    nextAnim(nextType);
                    break;
                case WHAT_ADDBALL:
                    addBallAndStartAni();
                    break;

                default:
                    handeled = false;
                    break;
            }
            return handeled;
        }

        /**
         * A new tag stays still for 2 s before the next step slides the oldest one out.
         */
        private ValueAnimator.AnimatorListener inAnimatorListener = new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                nextType = SHOWOTHER;
                mHandler.sendEmptyMessageDelayed(WHAT_NEXT_ANIM_TAG, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        /**
         * After a tag slides out, the others move up at once.
         */
        private ValueAnimator.AnimatorListener outAnimatorListener = new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                nextType = STARTUP;
                nextAnim(nextType);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        /**
         * After the rows move up, the next tag slides in at once.
         */
        private ValueAnimator.AnimatorListener upAnimatorListener = new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                nextType = SHOWMONEY;
                nextAnim(nextType);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        /**
         * Runs whenever the call or video screen is left, including when it changes to ParentState
         * before a hang-up.
         */
        @Override
        public void exit() {
            // Reports the end of the call or video with call_log_id.
            postHandUp(call_log_id);
            tv_room_time.setVisibility(View.GONE);
            ly_room_userinfo.setVisibility(View.GONE);
            ly_room_report.setVisibility(View.GONE);

            tv_room_masking.setVisibility(View.INVISIBLE);
            iv_room_masking.setVisibility(View.GONE);
            iv_room_masking_finger.setVisibility(View.GONE);
            ly_room_report.setVisibility(View.GONE);

            tv_room_ball_notice.setVisibility(View.GONE);
            // Pausing keeps the animators for the next entry, where enter starts them again.
            if (ballTextAnimator != null) {
                ballTextAnimator.pause();
            }
            mHandler.removeMessages(WHAT_CONNECTED_TIMEMILE);
            // Every tag animator is paused.
            for (int i = 0; i < tv_room_left_tag.length; i++) {
                if (outAnimator[i] != null) {
                    outAnimator[i].pause();
                }
                if (inAnimator[i] != null) {
                    inAnimator[i].pause();
                }
                if (up3to2Animator[i] != null) {
                    up3to2Animator[i].pause();
                }
                if (up2to1Animator[i] != null) {
                    up2to1Animator[i].pause();
                }
            }

            // Balloon moves are paused before their views are removed; the Ball objects are
            // reached through the view tags.
            for (int index = 0; index < ly_room_ball.getChildCount(); index++) {
                Ball ball = (Ball) ly_room_ball.getChildAt(index).getTag();
                if (ball != null && ball.anim != null) {
                    ball.anim.pause();
                }
            }
            // Removes every balloon, so the next entry starts without any.
            ly_room_ball.removeAllViews();
        }

        /**
         * Returns false for every id, so after any handling here the click still travels up to
         * ParentState.
         */
        @Override
        public boolean onClick(View v) {
            boolean handle = false;
            switch (v.getId()) {
                case R.id.tv_room_userreportt:
                    ly_room_report.setVisibility(View.VISIBLE);
                    break;
                case R.id.iv_room_goods:
                    // The gift panel slides up from just below the screen to its full height in
                    // 300 ms.
                    showAnimator = ObjectAnimator.ofFloat(ly_room_goodsopt, "y",
                            getResources().getDisplayMetrics().heightPixels,
                            getResources().getDisplayMetrics().heightPixels - ly_room_goodsopt.getHeight())
                            .setDuration(300);

                    showAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // A fresh layout pass once the slide ends.
                            ly_room_goodsopt.requestLayout();
                            ly_room_goodsopt.postInvalidate();
                        }
                    });
                    showAnimator.start();
                    // The gift button, back icon and balloon notice hide while the panel is open;
                    // disGiftsOpt brings them back.
                    iv_room_goods.setVisibility(View.GONE);
                    iv_room_back.setVisibility(View.GONE);
                    tv_room_ball_notice.setVisibility(View.GONE);
                    // The panel itself becomes clickable, so a tap on it closes it again.
                    ly_room_goodsopt.setOnClickListener(RoomActivity.this);
                    break;
                case R.id.ly_room_goodsopt:
                case R.id.iv_room_goods_close:
                    // Clearing the listener and clickability stops the panel from catching taps
                    // once it slides away.
                    ly_room_goodsopt.setOnClickListener(null);
                    ly_room_goodsopt.setClickable(false);
                    disGiftsOpt();
                    break;
                case R.id.iv_room_goods_recharge:
                    // Opens the diamond purchase screen; postMoney in onResume refreshes the
                    // balance on return.
                    startActWithAni(BuyDiamondsActivity.class);
                    break;
                case R.id.tv_room_report0:
                case R.id.tv_room_report1:
                case R.id.tv_room_report2:
                    // The reason sent is the text of the tapped option.
                    HttpsDao.report(resp.getConnect_id(), ((TextView) v).getText().toString(), new BaseAsyncHttpResponseHandler(true) {
                        @Override
                        public void success(String JsonData) throws JSONException {
                            showToastLong(String.format(getString(R.string.report_complete), nickname));
                        }
                    });
                // The report cases have no break, so after the request is sent these cases also
                // hide the report panel.
                case R.id.ly_room_report:
                case R.id.tv_room_report_cancel:
                    ly_room_report.setVisibility(View.GONE);
                    break;
            }
            // Always false, so ParentState sees the click too.
            return handle;
        }

        /**
         * Slides the panel down off screen in 300 ms and brings back the controls that the open
         * step hid.
         */
        private void disGiftsOpt() {
            disAnimator = null;
            disAnimator = ObjectAnimator.ofFloat(ly_room_goodsopt, "y",
                    getResources().getDisplayMetrics().heightPixels - ly_room_goodsopt.getHeight(),
                    getResources().getDisplayMetrics().heightPixels)
                    .setDuration(300);
            disAnimator.start();
            iv_room_goods.setVisibility(View.VISIBLE);
            iv_room_back.setVisibility(View.VISIBLE);
            // The balloon notice returns only while balloons are present.
            if (ly_room_ball.getChildCount() > 0) {
                tv_room_ball_notice.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Gift item clicks. The first purchase asks through FeeDialog unless preference 016 was
         * saved: position 2 cancels, position 0 saves the preference and sends, and any other
         * position sends this time only.
         */
        @Override
        public void onItemChildClickListener(View v, GiftBean item, int postion) {
            Log.d("test", "onItemChildClickListener:" + postion);
            if (v.getId() == R.id.ly_item_goods) {
                // A saved preference skips the dialog and sends at once.
                if (!PreferencesUtil.getBooleanPreferences(context, "016")) {
                    FeeDialog dialog = new FeeDialog(context, new FeeDialog.SelectListener() {
                        @Override
                        public void selected(int position) {
                            // The dialog result decides whether this gift is sent.
                            if (position != 2) {
                                if (position == 0) {
                                    PreferencesUtil.setPreferences(context, "016", true);
                                }
                                sendGoods(item, postion);
                            }
                        }
                    });
                    dialog.displayDialog2(R.string.diamon_warn, item.getAmount());
                } else {
                    sendGoods(item, postion);
                }
            }
        }

        /**
         * Checks the price against the cached curMoney before any request; when the balance is too
         * low the balance dialog opens instead.
         */
        private void sendGoods(GiftBean item, int postion) {
            if (curMoney < StrParseUtil.parseInt(item.getAmount())) {
                showDialog();
            } else {
                // Highlights the chosen item before the request is sent.
                goodsAdapter.setIndex(postion);
                goodsAdapter.notifyDataSetChanged();
                postSendGift(item.getGood_id(), null);
            }
        }

        /**
         * Highlights the dot of the selected page and clears the rest.
         */
        @Override
        public void onPageChanged(int select) {
            for (int i = 0; i < ly_room_goods_dot.getChildCount(); i++) {
                if (i == select) {
                    ly_room_goods_dot.getChildAt(i).setBackgroundResource(R.mipmap.ic_dot_room_sel);
                } else {
                    ly_room_goods_dot.getChildAt(i).setBackgroundResource(R.mipmap.ic_dot_room);
                }
            }
        }

        /**
         * Shows the cached balance; both work states are refreshed together whenever curMoney
         * changes.
         */
        public void setMoney() {
            tv_room_goods_money.setText(getString(R.string.diamond) + ":" + curMoney);
        }

        /**
         * Countdown calls restart at 60 s, show 00:59 and start timerRunnable, whose first run is
         * immediate and also shows 00:59. Other calls show the time since enterTime.
         */
        private void refreshTimeText() {
            if (isPlusTime || type == CALL_TYPE_RONDOM) {
                time = 60;
                tv_room_time.setText("00:59");
                handler.post(timerRunnable);
            } else {
                // For example, 45 s shows 45s, 125 s shows 2m5s and 3725 s shows 1h2m5s.
                long curTime = System.currentTimeMillis() - enterTime;
                int hour = (int) (curTime / 1000 / 60 / 60);
                int min = (int) (curTime / 1000 / 60 % 60);
                int sec = (int) (curTime / 1000 % 60);
                if (type == CALL_TYPE_RONDOM && min > 0) {
                    if (!isFinishing()) {
                        showToastLong("随机连线，只能通话一分钟");
                    }
                    hangUp(2);
                } else {
                    // Hours and minutes are included only once they are nonzero; seconds are
                    // always shown.
                    StringBuilder sb = new StringBuilder();
                    if (hour > 0) {
                        sb.append(hour).append("h");
                    }
                    if (min > 0 || hour > 0) {
                        sb.append(min).append("m");
                    }
                    sb.append(sec).append("s");
                    tv_room_time.setText(sb.toString());
                }
            }
        }

        /**
         * Scrolls the balloon notice; created once, after the notice is laid out.
         */
        private ObjectAnimator ballTextAnimator;


        /**
         * Ticks once a second on handler. At 0 it toasts and calls back(), which in both work
         * states ends the call or video and finishes.
         */
        Runnable timerRunnable = new Runnable() {
            @Override
            public void run() {
                time--;
                // The runnable is removed before back(), so no further ticks follow.
                if (time == 0) {
                    if (!isFinishing()) {
                        showToastLong("随机连线，只能通话一分钟");
                    }
                    handler.removeCallbacks(this);
                    back();
                } else {
                    // From 20 s down, the add-time button and its frame animation show only when
                    // extra time is allowed; otherwise they are hidden and stopped.
                    if (time <= 20 && isPlusTime){
                        imgPlusTime.setVisibility(View.VISIBLE);
                        if (frameAnim == null){
                            frameAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.bullet_anim);
                        }
                        imgPlusTime.setBackground(frameAnim);
                        animatorStart();
                    }else {
                        imgPlusTime.setVisibility(View.GONE);
                        animatorStop();
                    }
                    // Values under 60 print as 00:ss with a leading zero below 10, so 7 shows
                    // 00:07.
                    if (time < 60) {
                        if (time > 9)
                            tv_room_time.setText("00:" + time);
                        else
                            tv_room_time.setText("00:0" + time);
                    } else {
                        // Values of 60 or more come from the add-time gift and print as mm:ss, so
                        // 75 shows 01:15.
                        int m = time / 60;
                        int s = time % 60;
                        String mm = String.valueOf(m);
                        String ss = String.valueOf(s);
                        if (m < 10) {
                            mm = "0" + m;
                        }

                        if (s < 10) {
                            ss = "0" + s;
                        }

                        tv_room_time.setText(mm + ":" + ss);
                    }
                    handler.postDelayed(this, 1000);
                }
            }
        };

        /**
         * Starts the add-time frame animation only if it exists and is not already running.
         */
        protected void animatorStart(){
            if (frameAnim != null){
                if (!frameAnim.isRunning()){
                    frameAnim.start();
                }
            }
        }

        protected void animatorStop(){
            if (frameAnim != null) {
                if (frameAnim.isRunning()) {
                    frameAnim.stop();
                }
            }
        }

        /**
         * Upper bound on getConnectId retries.
         */
        public static final int REPORT_RETRY_COUNT = 5;
        private int restartCount = 0;

        /**
         * Reports the end of the call. type stays 0 by default, is 1 for account type 2 and 2 for
         * account type 3. No user info at all keeps type 0. Failures retry at once and without
         * limit.
         */
        private void postHandUp(String callid) {
            String type = "0";
            UserInfo userInfo = DataCenter.getUser().getUserInfo();
            if (userInfo != null) {
                String account = userInfo.getAccount_type();
                // An empty type on the user info falls back to DataCenter's user.
                if (TextUtils.isEmpty(account)) {
                    account = String.valueOf(DataCenter.getUser().getAccount_type());
                }
                if (account.equals("2")) {
                    type = "1";
                } else if (account.equals("3")) {
                    type = "2";
                }
            }
            // The call id is sent as it is, even if no call log was obtained.
            HttpsDao.getHandup(callid, type, new BaseAsyncHttpResponseHandler(false) {
                @Override
                public void success(String JsonData) throws JSONException {

                }

                @Override
                public void failuer() {
                    super.failuer();
                    // Each failure retries the report with the same id and type.
                    postHandUp(callid);
                }
            });
        }

        /**
         * Played videos only: registers the view with the server. restartCount is checked before
         * it is incremented, so failures at counts 0 to 4 retry and the sixth failure calls
         * back().
         */
        private void getConnectId() {
            HttpsDao.getConnectid(resp.getConnect_type(),
                    resp.getConnect_id(),
                    resp.getAnchor_id(),
                    resp.getType(),
                    new BaseAsyncHttpResponseHandler(false) {
                        @Override
                        public void success(String JsonData) throws JSONException {
                            call_log_id = new JSONObject(JsonData).getString("call_log_id");
                            // On success the per-minute report starts only if a call or video
                            // screen is still showing.
                            if (curState != null && (
                                    curState.getName() == STATE_CONNECT
                                            || curState.getName() == STATE_PLAYVIDEO)) {
                                mHandler.sendEmptyMessage(WHAT_CONNECTED_TIMEMILE);
                            }
                        }

                        @Override
                        public void failuer() {
                            super.failuer();
                            // Failures at counts 0 to 4 retry; the count then passes 5 and the
                            // next failure gives up.
                            if (restartCount < REPORT_RETRY_COUNT) {
                                getConnectId();
                            } else {
                                back();
                            }
                            restartCount++;
                        }
                    });

        }

        /**
         * Per-minute report for call_log_id.
         */
        private void sendTimemile(String randomCode, int type) {
            HttpsDao.conntectedMile(call_log_id, randomCode, type, new BaseAsyncHttpResponseHandler(false) {
                @Override
                public void success(String JsonData) throws JSONException {
                    JSONObject jsonObject = new JSONObject(JsonData);
                    // A can_call_next_minute of 0 ends the call and opens the balance dialog.
                    if (jsonObject.has("can_call_next_minute")) {
                        String value = jsonObject.getString("can_call_next_minute");
                        if ("0".equals(value)) {
                            back();
                            showDialog();
                        }
                    }
                    // user_gold_number updates the panel text but not curMoney.
                    if (jsonObject.has("user_gold_number")) {
                        tv_room_goods_money.setText(getString(R.string.diamond) + ":" + jsonObject.getString("user_gold_number"));
                    }
                }

                @Override
                public void failuer(String code, String msg) {
                    // -779 and -888 end the call, the latter with a toast.
                    if ("-779".equals(code)) {
                        back();
                    } else if ("-888".equals(code)) {
                        showToastLong(R.string.find888);
                        back();
                    } else {
                        // Any other failure resends the same random code at once.
                        sendTimemile(randomCode, type);
                    }
                }
            });
        }

        /**
         * 遮罩
         */
        private float lenth = 0;
        /**
         * Path length in pixels a finger must travel to reveal the next mask image; bgRes holds
         * four stages.
         */
        private float masking = 500;
        /**
         * Current mask stage; playMasking resets it to 0.
         */
        private int maskingBgIndex = 0;
        private int[] bgRes = new int[]{
                R.mipmap.bg_masking_1,
                R.mipmap.bg_masking_2,
                R.mipmap.bg_masking_3,
                R.mipmap.bg_masking_4,
        };
        /**
         * Cleared once the fee dialog is accepted, so it shows at most once per state object
         * unless it was cancelled.
         */
        private boolean firstPopMoneyWarnWindow = true;

        /**
         * Wipes the blur mask. A down event first needs the fee dialog to have been accepted or
         * preference 015 saved, then a curMoney of at least getMaskingmoney. Move events add
         * straight-line distance to lenth, and each 500 px advances one mask image, at most one
         * per event. Past the last image the mask hides.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Showing the fee dialog returns false, so the rest of this gesture is dropped.
                if (!PreferencesUtil.getBooleanPreferences(context, "015") && firstPopMoneyWarnWindow) {
                    FeeDialog dialog = new FeeDialog(context, new FeeDialog.SelectListener() {
                        @Override
                        public void selected(int position) {
                            if (position != 2) {
                                if (position == 0) {
                                    PreferencesUtil.setPreferences(context, "015", true);
                                }
                                firstPopMoneyWarnWindow = false;
                            }
                        }
                    });
                    dialog.displayDialog2(R.string.diamon_warn_mask, "" + DataCenter.getRunParams().getPayGoldenFuzzy());
                    // The next down event starts the gesture again.
                    return false;
                } else {
                    li("test", curMoney + ":" + DataCenter.getRunParams().getMaskingmoney());
                    // A low balance opens the dialog and also drops the gesture.
                    if (curMoney < DataCenter.getRunParams().getMaskingmoney()) {
                        showDialog();
                        return false;
                    } else {
                        lenth = 0;
                        tv_room_masking.setVisibility(View.INVISIBLE);
                        x = event.getX();
                        y = event.getY();
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Over small moves, a 1200 px stroke from stage 0 reaches stage 2 and keeps 200 px
                // in lenth.
                lenth += Math.sqrt((event.getX() - x) * (event.getX() - x) + (event.getY() - y) * (event.getY() - y));
                x = event.getX();
                y = event.getY();
                // The finger icon follows the touch, centered on it.
                iv_room_masking_finger.setX(event.getX() - iv_room_masking_finger.getWidth() / 2);
                iv_room_masking_finger.setY(event.getY() - iv_room_masking_finger.getHeight() / 2);
                // Only one stage advances per move event, and the leftover distance carries over.
                if (lenth > masking) {
                    maskingBgIndex++;
                    if (maskingBgIndex < bgRes.length) {
                        iv_room_masking.setBackgroundResource(bgRes[maskingBgIndex]);
                    } else {
                        // Past the last stage the mask and finger icon hide.
                        if (iv_room_masking.getVisibility() != View.GONE) {
                            iv_room_masking.setVisibility(View.GONE);
                            iv_room_masking_finger.setVisibility(View.GONE);
                        }
                    }
                    lenth -= masking;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // A stroke that never passed the first threshold changes nothing and keeps the
                // mask.
                if (maskingBgIndex == 0) {
                    return true;
                }
                iv_room_masking.setVisibility(View.GONE);
                iv_room_masking_finger.setVisibility(View.GONE);
                // Any longer stroke removes the whole mask and unhooks the listener, so the mask
                // is paid for once.
                ly_room_covert.setOnTouchListener(null);
                // Pays with the mask gift id; on success the balloons start when they are enabled
                // and have a nonzero count.
                postSendGift(DataCenter.getRunParams().getGiftPlayFuzzyId(), new BaseAsyncHttpResponseHandler(true) {
                    @Override
                    public void success(String JsonData) throws JSONException {
                        if (resp.getIs_play_balloon() == 1
                                && resp.getPlay_balloon_times() != 0) {
                            playBalls();
                        }
                    }

                    @Override
                    public void failuer() {
                        // On failure the mask views come back.
                        tv_room_masking.setVisibility(View.VISIBLE);
                        iv_room_masking_finger.setVisibility(View.VISIBLE);
                        iv_room_masking.setVisibility(View.VISIBLE);
                    }
                });
            }
            return true;
        }

        /**
         * Shows the mask at stage 0, hooks the touch listener onto ly_room_covert and places the
         * finger icon once it has been laid out.
         */
        private void playMasking() {
            tv_room_masking.setVisibility(View.VISIBLE);
            iv_room_masking.setVisibility(View.VISIBLE);
            iv_room_masking_finger.setVisibility(View.VISIBLE);
            iv_room_masking.setBackgroundResource(R.mipmap.bg_masking_1);
            // Touches on ly_room_covert now drive onTouch.
            ly_room_covert.setOnTouchListener(this);
            maskingBgIndex = 0;
            iv_room_masking_finger.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    iv_room_masking_finger.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The finger icon is centered horizontally on the mask and placed above
                    // v_room_tmp_middle, with a small margin.
                    iv_room_masking_finger.setX(iv_room_masking.getWidth() / 2 - iv_room_masking_finger.getWidth() / 2);
                    iv_room_masking_finger.setY(v_room_tmp_middle.getY()
                            - v_room_tmp_middle.getHeight()
                            - iv_room_masking_finger.getHeight()
                            - getResources().getDimensionPixelSize(R.dimen.dp_view_margin_small));
                }
            });
        }

        /**
         * Starts the balloon notice and schedules the balloons.
         */
        private void playBalls() {
            ly_room_ball.setVisibility(View.VISIBLE);
            tv_room_ball_notice.setVisibility(View.VISIBLE);
            // The notice animator needs laid-out widths, so it is built in a one-shot layout
            // listener on first use and simply restarted later.
            if (ballTextAnimator == null) {
                tv_room_ball_notice.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        tv_room_ball_notice.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (ballTextAnimator == null) {
                            // The notice travels from beyond the right edge to beyond its own
                            // width past the left edge every 12 s, linearly and forever.
                            ballTextAnimator = ObjectAnimator.ofFloat(tv_room_ball_notice, "x",
                                    mother.getWidth() + tv_room_ball_notice.getWidth(),
                                    -tv_room_ball_notice.getWidth());
                            ballTextAnimator.setDuration(12000);
                            ballTextAnimator.setRepeatCount(ValueAnimator.INFINITE);
                            ballTextAnimator.setInterpolator(new LinearInterpolator());
                        }
                        ballTextAnimator.start();
                    }
                });
            } else {
                ballTextAnimator.start();
            }

            li("test", "playBalls:" + resp.getPlay_balloon_times());
            // One WHAT_ADDBALL per balloon at i times the interval: 3 balloons with an interval of
            // 2000 arrive at 0, 2000 and 4000.
            for (int i = 0; i < resp.getPlay_balloon_times(); i++) {
                mHandler.sendEmptyMessageDelayed(WHAT_ADDBALL, resp.getPlay_balloon_interval() * i);
            }
        }

        /**
         * Shows a floating +1 over a popped balloon.
         */
        private void addLoveAddView(float x, float y) {
            if (!isFinishing()) {
                TextView tv = new TextView(context);
                tv.setText("+1");
                tv.setTextColor(ContextCompat.getColor(context, R.color.text_love));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_body));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
                Drawable db = getResources().getDrawable(R.mipmap.ic_love_03);
                db.setBounds(0, 0, db.getMinimumWidth(), db.getMinimumHeight());
                tv.setCompoundDrawables(db, null, null, null);
                // The view is added at index 0 and positioned after layout, so its size is known
                // for centering on (x, y).
                ly_room_userinfo.addView(tv, 0);
                tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        tv.setPivotX(tv.getWidth() / 2);
                        tv.setPivotY(tv.getHeight() / 2);
                        tv.setX(x - tv.getWidth() / 2);
                        tv.setY(y - tv.getHeight() / 2);
                        float startY = tv.getY();
                        ValueAnimator va = ValueAnimator.ofFloat(0, 1).setDuration(300);
                        va.setInterpolator(new DecelerateInterpolator());
                        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float v = (float) animation.getAnimatedValue();
                                // Over 300 ms the text rises 100 px, fades from 1.0 to 0.3 alpha
                                // and shrinks from 1.0 to 0.7 scale.
                                tv.setAlpha(0.3f + (1 - v) * 0.7f);
                                tv.setY(startY - 100 * v);
                                tv.setPivotX(tv.getWidth() / 2);
                                tv.setPivotY(tv.getHeight() / 2);
                                tv.setScaleX(0.7f + (1 - v) * 0.3f);
                                tv.setScaleY(0.7f + (1 - v) * 0.3f);
                            }
                        });
                        va.addListener(new ValueAnimator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The view removes itself when the rise ends.
                                tv.setVisibility(View.GONE);
                                ly_room_userinfo.removeView(tv);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        va.start();
                    }
                });
            }
        }

        /**
         * Adds one balloon at a random spot inside mother and keeps it moving.
         */
        private void addBallAndStartAni() {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final ImageView iv = new ImageView(context);
            iv.setLayoutParams(lp);
            iv.setBackgroundResource(ballRes[0]);
            Ball ball = new Ball();
            ball.iv = iv;
            // The Ball is stored as the view's tag, so clickBall and exit can reach its animator.
            iv.setTag(ball);
            ly_room_ball.addView(iv);
            ball.iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ball.iv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // x and y are chosen inside mother's size minus the balloon's, so the balloon
                    // starts fully visible.
                    float x = (float) ((mother.getWidth() - iv.getWidth())
                            * Math.random());
                    float y = (float) ((mother.getHeight() - iv.getHeight())
                            * Math.random());
                    ball.iv.setX(x);
                    ball.iv.setY(y);

                    startBallMove(ball, x, y);
                }
            });
        }

        private int[] ballRes = new int[]{
                R.mipmap.ic_ball_0,
                R.mipmap.ic_ball_1,
                R.mipmap.ic_ball_2,
                R.mipmap.ic_ball_3,
                R.mipmap.ic_ball_4,
                R.mipmap.ic_ball_5,
        };
        private final int dur = 35;

        /**
         * Per-balloon state: its view, the current move animator and the two ends of the current
         * leg.
         */
        private class Ball {
            public ImageView iv;
            public ValueAnimator anim;
            public float startX, startY, endX, endY;

            /**
             * Interpolates linearly between the leg's start and end.
             */
            public ValueAnimator.AnimatorUpdateListener ballMoveUpdateListener
                    = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (float) animation.getAnimatedValue();
                    iv.setX(startX + (endX - startX) * v);
                    iv.setY(startY + (endY - startY) * v);
                }
            };
            /**
             * Each leg's end starts another from the current spot, so a balloon wanders until it
             * is clicked or removed.
             */
            public Animator.AnimatorListener ballMoveListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Chains the next leg from wherever the balloon is now.
                    startBallMove(Ball.this, iv.getX(), iv.getY());
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            };

            /**
             * Runs when the pop animation ends: it shows +1, hides the balloon and pays with the
             * balloon gift.
             */
            private FrameAnimation.AnimationListener framListener = new FrameAnimation.AnimationListener() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {
                    if (iv != null) {
                        // The +1 is centered on the balloon.
                        addLoveAddView(iv.getX() + iv.getWidth() / 2, iv.getY() + iv.getHeight() / 2);
                        iv.setVisibility(View.GONE);
                        postSendGift(DataCenter.getRunParams().getGiftPlayBalloonId(), new BaseAsyncHttpResponseHandler(true) {
                            @Override
                            public void success(String JsonData) throws JSONException {
                                // The love count may hold an abbreviated value from
                                // refreshAttention, which does not parse; the increment is then
                                // skipped.
                                try {
                                    int currentValue = Integer.parseInt(tv_room_userlove.getText().toString());
                                    tv_room_userlove.setText(String.valueOf(currentValue + 1));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // After a paid pop, iv is set to null, so a repeated end callback
                                // does nothing.
                                ly_room_ball.removeView(iv);
                                iv = null;
                                // 点击成功
                                JSONObject obj = new JSONObject(JsonData);
                                // A pop can make the user follow the partner. When the server
                                // reports that newly, the count, icon and text update, the balloon
                                // notice stops and a heart animation plays once.
                                if ("1".equals(obj.getString("attention_state")) &&
                                        !"1".equals(resp.getType2_data().getAttention_state())) {
                                    resp.getType2_data().setAttention_state("1");
                                    resp.getType2_data().setAttentions(
                                            (StrParseUtil.parseInt(resp.getType2_data().getAttentions()) + 1) + "");
                                    refreshAttention();
                                    Drawable db = getResources().getDrawable(R.mipmap.ic_attention);
                                    db.setBounds(0, 0, db.getMinimumWidth(), db.getMinimumHeight());
                                    tv_room_attention.setCompoundDrawables(db, null, null, null);
                                    tv_room_attention.setText("已关注");

                                    // The balloon notice is paused and hidden once the user
                                    // follows.
                                    if (ballTextAnimator != null) {
                                        ballTextAnimator.pause();
                                    }
                                    tv_room_ball_notice.setVisibility(View.GONE);
                                    iv_room_attention_anim.setVisibility(View.VISIBLE);
                                    // The heart animation starts after layout, and attenListener
                                    // hides it when it ends.
                                    iv_room_attention_anim.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            iv_room_attention_anim.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            FrameAnimation loveAni = new FrameAnimation(iv_room_attention_anim, LOVE_ANI_RES,
                                                    LOVE_ANI_DUR, false);
                                            loveAni.setAnimationListener(attenListener);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void failuer() {
                                // On failure the balloon shows again and resumes moving.
                                iv.setVisibility(View.VISIBLE);
                                startBallMove(Ball.this, iv.getX(), iv.getY());
                            }
                        });
                    }
                }

                @Override
                public void onAnimationRepeat() {

                }
            };
        }

        /**
         * Picks a random axis and heads for the opposite edge on it, with a random position on the
         * other axis.
         */
        private void startBallMove(Ball ball, float x, float y) {
            boolean allX = Math.random() > 0.5;
            ball.startX = x;
            ball.startY = y;
            if (allX) {
                // With x = 100 in a 1080 px wide parent and a 100 px balloon, 100 is below 540 +
                // 50, so endX = 980.
                if (ball.startX < mother.getWidth() / 2 + ball.iv.getWidth() / 2) {
                    ball.endX = mother.getWidth() - ball.iv.getWidth();
                } else {
                    ball.endX = 0;
                }
                ball.endY = (float) ((mother.getHeight() - ball.iv.getHeight()) * Math.random());
            } else {
                // The vertical check subtracts half the balloon height where the horizontal one
                // adds half the width.
                if (ball.startY < mother.getHeight() / 2 - ball.iv.getHeight() / 2) {
                    ball.endY = mother.getHeight() - ball.iv.getHeight();
                } else {
                    ball.endY = 0;
                }
                ball.endX = (float) ((mother.getWidth() - ball.iv.getWidth()) * Math.random());
            }
            // The leg length is the larger of the horizontal and vertical distances.
            float len;
            if (Math.abs(ball.endX - ball.startX) > Math.abs(ball.endY - ball.startY)) {
                len = Math.abs(ball.endX - ball.startX);
            } else {
                len = Math.abs(ball.endY - ball.startY);
            }
            // 10 ms per pixel with a 200 ms floor: an 880 px leg lasts 8800 ms and a 15 px leg 200
            // ms.
            ValueAnimator ballMoveAnimator = ValueAnimator.ofFloat(0, 1).setDuration(len * 10 < 200 ? 200 : (long) (len * 10));
            ball.anim = ballMoveAnimator;
            // The click listener is set again on every leg.
            ball.iv.setOnClickListener(ballOnclick);

            ballMoveAnimator.addUpdateListener(ball.ballMoveUpdateListener);
            ballMoveAnimator.addListener(ball.ballMoveListener);
            ballMoveAnimator.setTarget(ball.iv);
            ballMoveAnimator.start();
        }

        /**
         * Sends any gift to the anchor. The returned balance updates curMoney, both gift panels
         * and DataCenter. With a handler the result is passed on; without one the anchor gets a
         * type 101 IM notice.
         */
        private void postSendGift(String gift_id, final BaseAsyncHttpResponseHandler handelr) {
            // Regular gifts close the gift panel first; mask and balloon gifts do not.
            if (!gift_id.equals(DataCenter.getRunParams().getGiftPlayFuzzyId())
                    && !gift_id.equals(DataCenter.getRunParams().getGiftPlayBalloonId())) {
                disGiftsOpt();
            }

            HttpsDao.sendGoods(gift_id, resp.getAnchor_id(), new BaseAsyncHttpResponseHandler(false) {
                @Override
                public void success(String JsonData) throws JSONException {
                    JSONObject jo = new JSONObject(JsonData);
                    // The balance is taken from the gold_number the server returns.
                    curMoney = jo.getInt("gold_number");
                    connectedState.setMoney();
                    playState.setMoney();
                    DataCenter.saveDiamondNum(String.valueOf(curMoney));

                    // Callers such as the mask and balloon paths handle their own follow-up.
                    if (handelr != null) {
                        handelr.success(JsonData);
                    } else {
                        // Same notice layout as the add-time gift, quoted with JSONObject.quote.
                        StringBuilder sb = new StringBuilder();
                        sb.append(DataCenter.getUser().getNickName())
                                .append("送给你一个礼物");
                        String string = sb.toString();
                        sb.setLength(0);
                        sb.append("{");
                        sb.append("\"txtInfo\":\"\",");
                        sb.append("\"time\":\"\",");
                        sb.append("\"type\":101,");
                        sb.append("\"title\":")
                                .append(JSONObject.quote(string));
                        sb.append("}");
                        DialogMessage content = new DialogMessage(sb.toString());
                        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(resp.getAnchor_id(), Conversation.ConversationType.PRIVATE, content);
                        RongIM.getInstance().sendMessage(message, string, "", new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(io.rong.imlib.model.Message message) {

                            }

                            @Override
                            public void onSuccess(io.rong.imlib.model.Message message) {

                            }

                            @Override
                            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }
                }

                @Override
                public void failuer(String code, String msg) {
                    // -779 opens the balance dialog whether or not a handler was passed.
                    if ("-779".equals(code)) {
                        RoomActivity.this.showDialog();
                    }
                    // The handler's no-argument failure method is called for every failure.
                    if (handelr != null) {
                        handelr.failuer();
                    }
                }
            });
        }

        /**
         * Frames of the follow heart animation.
         */
        private int[] LOVE_ANI_RES = new int[]{
                R.mipmap.ic_attion_anim_00,
                R.mipmap.ic_attion_anim_09,
                R.mipmap.ic_attion_anim_14,
                R.mipmap.ic_attion_anim_19,
                R.mipmap.ic_attion_anim_24,
        };
        /**
         * Per-frame durations matching LOVE_ANI_RES; they add up to 1890.
         */
        private int[] LOVE_ANI_DUR = new int[]{315, 175, 175, 175, 1050};

        /**
         * Hides the heart once its frames finish.
         */
        private FrameAnimation.AnimationListener attenListener = new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                iv_room_attention_anim.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat() {

            }
        };

        /**
         * There are two balance checks: this one against DataCenter's stored count and the balloon
         * price, where an equal balance is not enough, and clickBall's against curMoney and
         * getBallmoney.
         */
        private View.OnClickListener ballOnclick = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The stored count is parsed as a float and truncated.
                int currentDiamonNum = (int) Float.parseFloat(DataCenter.getDiamondNum());
                if (currentDiamonNum <= DataCenter.getRunParams().getPayGoldenBalloon()) {//余额不足
                    showDialog();
                } else {
                    // Preference 014 skips the fee dialog once it is saved; position 2 cancels.
                    if (!PreferencesUtil.getBooleanPreferences(context, "014")) {
                        FeeDialog dialog = new FeeDialog(context, new FeeDialog.SelectListener() {
                            @Override
                            public void selected(int position) {
                                if (position != 2) {
                                    if (position == 0) {
                                        PreferencesUtil.setPreferences(context, "014", true);
                                    }
                                    clickBall(view);
                                }
                            }
                        });
                        dialog.displayDialog2(R.string.diamon_warn_ball, "" + DataCenter.getRunParams().getPayGoldenBalloon());
                    } else {
                        clickBall(view);
                    }
                }
            }
        };

        /**
         * Pauses the balloon's leg and plays the pop frames; framListener continues when they end.
         */
        private void clickBall(View view) {
            if (curMoney < DataCenter.getRunParams().getBallmoney()) {
                showDialog();
            } else {
                // The Ball comes from the view tag that addBallAndStartAni set.
                Ball ball = (Ball) view.getTag();
                if (ball != null) {
                    ball.anim.pause();
                }
                // The pop frames play over ballRes on the balloon's own view.
                FrameAnimation frameAnimation = new FrameAnimation(
                        ball.iv,
                        ballRes, 50, false);
                frameAnimation.setAnimationListener(ball.framListener);
            }
        }

    }

    /**
     * Live-call screen. It shows the remote video in the large surface and hangs up on the back
     * icon, the back key and WHAT_HUNGUP.
     */
    private class ConnectedState extends WorkState {

        /**
         * The same view as ParentState's large container, looked up again.
         */
        protected ViewGroup ly_room_large_suf;

        @Override
        public void findView() {
            super.findView();
            ly_room_large_suf = (ViewGroup) f(R.id.ly_room_large_suf);
        }

        @Override
        public int getName() {
            return STATE_CONNECT;
        }

        /**
         * Runs after onUserJoined sends WHAT_CONNECTED.
         */
        @Override
        public void enter() {
            super.enter();
            curState = this;
            Log.d("test_im", "user_id:" + resp.getConnect_id());
            // The call is up, so the ring timeout is removed.
            AVChatTimeoutObserver.getInstance().observeTimeoutNotification(timeoutObserver, false, src == SRC_COME);
            // Any pending WHAT_CONNECTING_WAIT_TINEOUT is dropped.
            mHandler.removeMessages(WHAT_CONNECTING_WAIT_TINEOUT);
            SurfaceViewRenderer renderer = sfvr_room_large;
            ViewGroup ly = ly_room_large_suf;
            // The remote stream of connect_id is drawn into the large renderer, detached first
            // from any old parent.
            AVChatManager.getInstance().setupRemoteVideoRender(resp.getConnect_id(), renderer, false, 2);
            if (renderer.getParent() != null) {
                ((ViewGroup) renderer.getParent()).removeView(renderer);
            }
            ly.addView(renderer);
            // The remote surface stays below the small local preview, which ParentState put on
            // top.
            renderer.setZOrderMediaOverlay(false);
            // Both sides set OUTGOING_VIDEO_CALLING, which closeRtc checks before stopping the
            // preview.
            onCallStateChange(CallStateEnum.OUTGOING_VIDEO_CALLING);
            if (avChatData != null && src == SRC_COME) {
                // The call extra carries the caller's settings to the callee (the caller's own
                // WorkState.enter has applied them). They overwrite resp's flags and start the
                // mask and balloons, except for account type "2".
                String extent = avChatData.getExtra();// 这里解析出来是json字段。
                FindResp findResp = GsonUtil.getGson().fromJson(extent, FindResp.class);
                String account;
                if (DataCenter.getUser().getUserInfo() != null) {
                    account = DataCenter.getUser().getUserInfo().getAccount_type();
                } else {
                    account = String.valueOf(DataCenter.getUser().getAccount_type());
                }
                if (resp != null && findResp != null && !account.equals("2")) {
                    resp.setIs_play_balloon(findResp.getIs_play_balloon());
                    resp.setIs_play_fuzzy(findResp.getIs_play_fuzzy());
                    resp.setPlay_balloon_times(findResp.getPlay_balloon_times());
                    resp.setPlay_balloon_interval(findResp.getPlay_balloon_interval());
                    resp.setType(findResp.getType());
                    if (resp.getIs_play_fuzzy() == 1) {
                        super.playMasking();
                    }
                    if (resp.getIs_play_balloon() == 1) {
                        super.playBalls();
                    }
                }
            }
        }

        /**
         * Also drops any pending WHAT_HUNGUP.
         */
        @Override
        public void exit() {
            super.exit();
            mHandler.removeMessages(WHAT_HUNGUP);
        }

        /**
         * WHAT_HUNGUP toasts that the call is limited to a minute and hangs up.
         */
        @Override
        public boolean dispatchMessage(Message msg) {
            boolean handle = false;
            switch (msg.what) {

                // The toast is skipped when finishing, and the hang-up still runs.
                case WHAT_HUNGUP:
                    if (!isFinishing()) {
                        showToastShort("随机连线，只能通话一分钟");
                    }
                    handup();
                    handle = true;
                    break;

            }
            // Unclaimed ids fall through to WorkState.dispatchMessage.
            return handle || super.dispatchMessage(msg);
        }

        @Override
        public boolean onClick(View v) {
            boolean handle = false;
            switch (v.getId()) {
                case R.id.iv_room_back:
                    handup();
                    handle = true;
                    break;
            }
            return handle || super.onClick(v);
        }

        /**
         * Changes to ParentState first, so WorkState.exit reports the end of the call before the
         * engine is torn down.
         */
        private void handup() {
            translateState(parentState);
            hangUp(2);
            defaultFinish();
        }

        /**
         * Back hangs up in the same order as handup.
         */
        @Override
        public boolean back() {

            translateState(parentState);

            hangUp(2);
            defaultFinish();
            return true;
        }

        @Override
        public IState getParentState() {
            return parentState;
        }

    }

    /**
     * Loading screen for a played video. The video view and MediaPlayer are set up on entry.
     * surfaceCreated leads to setDisplay and prepareAsync, and onPrepared leads to PlayVideoState.
     */
    private class PreparedState extends WaitState {

        protected ViewGroup ly_room_large_suf;

        @Override
        public void findView() {
            super.findView();
            ly_room_large_suf = (ViewGroup) f(R.id.ly_room_large_suf);
        }

        @Override
        public int getName() {
            return STATE_PREPARED;
        }

        /**
         * Reuses the WaitState screen and adds the video setup.
         */
        @Override
        public void enter() {
            super.enter();
            curState = this;

            // No live call here, so the ring timeout is removed.
            AVChatTimeoutObserver.getInstance().observeTimeoutNotification(timeoutObserver, false, src == SRC_COME);

            // A new SurfaceView is made on every entry; PlayVideoState.exit removes it with
            // removeAllViews.
            sv_video = new SurfaceView(RoomActivity.this);
            sv_video.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ly_room_large_suf.addView(sv_video);
            holder_video = sv_video.getHolder();
            // Surface events go to videoListener, which forwards them to mHandler.
            holder_video.addCallback(videoListener);
            holder_video.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // A new player on each entry; PlayVideoState and the cancel and back paths release it.
            player = new MediaPlayer();
            player.setOnCompletionListener(videoListener);
            player.setOnErrorListener(videoListener);
            player.setOnInfoListener(videoListener);
            player.setOnPreparedListener(videoListener);
            player.setOnVideoSizeChangedListener(videoListener);
            lv("test", "surfaceDestroyed called:" + resp.getType1_data().getVideo_url());
            try {
                // The 30 s timeout is armed before setDataSource, so it also covers a slow surface
                // and prepare; exit removes it.
                mHandler.sendEmptyMessageDelayed(WHAT_PREPARED_TIMEOUT, 30 * 1000);
                player.setDataSource(resp.getType1_data().getVideo_url());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                showToastLong(R.string.error_connect);
                defaultFinish();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                showToastLong(R.string.error_connect);
                defaultFinish();
            } catch (IOException e) {
                e.printStackTrace();
                showToastLong(R.string.error_connect);
                defaultFinish();
            }
        }

        /**
         * Cancels the 30 s timeout once the state is left.
         */
        @Override
        public void exit() {
            super.exit();

            mHandler.removeMessages(WHAT_PREPARED_TIMEOUT);
        }

        /**
         * WHAT_PREPARED_TIMEOUT, WHAT_PREPARED and WHAT_VIDEOSUFACE_CREATED are handled here.
         */
        @Override
        public boolean dispatchMessage(Message msg) {
            switch (msg.what) {
                // Preparing took over 30 s, so the room finishes.
                case WHAT_PREPARED_TIMEOUT:
                    showToastLong(R.string.error_connect);
                    defaultFinish();
                    break;
                // The surface is scaled to the video before PlayVideoState starts it.
                case WHAT_PREPARED:
                    changeWHeight();
                    translateState(playState);
                    break;
                // setDisplay needs the surface to exist, which is why preparing waits for
                // WHAT_VIDEOSUFACE_CREATED.
                case WHAT_VIDEOSUFACE_CREATED:
                    lv("test", "surfaceDestroyed called");
                    player.setDisplay(holder_video);
                    player.prepareAsync();
                    break;
                default:
                    return super.dispatchMessage(msg);
            }
            // Handled ids also fall to WaitState, which returns false for them, so ParentState
            // ends the walk.
            return super.dispatchMessage(msg);
        }

        /**
         * tv_wait_time cancels: it changes to ParentState, releases the player and finishes.
         */
        @Override
        public boolean onClick(View v) {
            boolean handle = false;
            switch (v.getId()) {
                case R.id.tv_wait_time:
                    translateState(parentState);
                    if (player != null) {
                        player.reset();
                        player.stop();
                        player.release();
                        player = null;
                    }
                    defaultFinish();
                    handle = true;
                    break;
            }
            return handle;
        }

        /**
         * Back is left to ParentState, which finishes.
         */
        @Override
        public boolean back() {
            return false;
        }

        @Override
        public IState getParentState() {
            return parentState;
        }
    }

    /**
     * Plays the prepared video with the work-state overlays and releases the player on exit. When
     * the video completes, the state returns to FindState, which starts a fresh search.
     */
    private class PlayVideoState extends WorkState {


        protected ViewGroup ly_room_wait;
        protected ViewGroup ly_room_large_suf;


        @Override
        public void findView() {
            super.findView();
            ly_room_wait = (ViewGroup) f(R.id.ly_room_wait);
            ly_room_large_suf = (ViewGroup) f(R.id.ly_room_large_suf);
        }

        @Override
        public int getName() {
            return STATE_PLAYVIDEO;
        }

        @Override
        public void enter() {
            super.enter();
            curState = this;

            // The root's height is recorded so the video can be rescaled whenever the layout
            // height changes.
            height = mother.getHeight();
            mother.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

            // The player was prepared in PreparedState; playback starts here.
            player.start();
        }

        /**
         * Releases the player and removes the video view on leaving.
         */
        @Override
        public void exit() {
            super.exit();
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            // Clears the large container, including the SurfaceView PreparedState added.
            ly_room_large_suf.removeAllViews();
            // Stops the rescale listener.
            mother.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }

        /**
         * WHAT_VIDEO_OVER is the only id claimed here; the rest go to WorkState.
         */
        @Override
        public boolean dispatchMessage(Message msg) {
            boolean handle = true;
            switch (msg.what) {
                case WHAT_VIDEO_OVER:
                    // Notices, the add-time button and the countdown are cleared here, since
                    // FindState does not reset them.
                    dismissNotice();
                    tvPlusedTime.clearAnimation();
                    tvPlusedTime.setVisibility(View.GONE);
                    imgPlusTime.setVisibility(View.GONE);
                    handler.removeCallbacks(timerRunnable);
                    showToastShort(R.string.avchat_call_change);
                    // The search restarts, and FindState.enter sends WHAT_FIND.
                    translateState(findState);
                    // The walk continues from this state and ends at ParentState.
                    handle = super.dispatchMessage(msg);
                    break;
                default:
                    handle = super.dispatchMessage(msg);
                    break;
            }

            return handle;
        }

        /**
         * The back icon releases the player and finishes.
         */
        @Override
        public boolean onClick(View v) {
            boolean handle = false;
            switch (v.getId()) {
                case R.id.iv_room_back:
                    translateState(parentState);
                    if (player != null) {
                        player.reset();
                        player.stop();
                        player.release();
                        player = null;
                    }
                    defaultFinish();
                    handle = true;
                    break;
            }
            return handle || super.onClick(v);
        }

        /**
         * Last seen height of mother; the layout listener compares against it.
         */
        private int height = 0;

        /**
         * Rescales the video only when mother's height changes.
         */
        private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (height != mother.getHeight()) {
                    changeWHeight();
                    height = mother.getHeight();
                }
            }
        };

        /**
         * Back releases the player and finishes without a search.
         */
        @Override
        public boolean back() {
            translateState(parentState);
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            defaultFinish();
            return true;
        }

        @Override
        public IState getParentState() {
            return parentState;
        }
    }

    /**
     * Video player, created in PreparedState.enter and set to null wherever it is released.
     */
    private MediaPlayer player;
    private SurfaceHolder holder_video;
    private SurfaceView sv_video;
    /**
     * Scaled video size, computed in changeWHeight.
     */
    private int vWidth, vHeight;
    /**
     * Renderers made in initIm: the large one for the remote stream, the small one for the local
     * preview.
     */
    private SurfaceViewRenderer sfvr_room_large;
    private SurfaceViewRenderer sfvr_room_small;

    /**
     * Routes player and surface events into mHandler, where the current state handles them.
     */
    private VideoListener videoListener = new VideoListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {

            // Playback finished; PlayVideoState handles WHAT_VIDEO_OVER.
            mHandler.sendEmptyMessage(WHAT_VIDEO_OVER);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            lv("test", "onError called");
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:

                    lv("test", "MEDIA_ERROR_SERVER_DIED");
                    break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:

                    lv("test", "MEDIA_ERROR_UNKNOWN");
                    break;
            }

            // Returning false leaves error handling to MediaPlayer, which then calls onCompletion.
            return false;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            lv("test", "oonInfo:" + what);
            switch (what) {

            }
            return false;
        }

        // Readies the switch to PlayVideoState.
        @Override
        public void onPrepared(MediaPlayer mp) {
            li("test", "mP_onPrepared");

            // Keeps the loading screen up for at least one second after PreparedState.enter, as
            // onUserJoined does for calls.
            long curtime = System.currentTimeMillis() - preparedState.enterTime;
            if (curtime >= 1000) {
                mHandler.sendEmptyMessage(WHAT_PREPARED);
            } else {
                mHandler.sendEmptyMessageDelayed(WHAT_PREPARED, 1000 - curtime);
            }
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        }

        // Prepare waits for this event before setDisplay and prepareAsync.
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            li("test", "mP_surfaceCreated");
            mHandler.sendEmptyMessage(WHAT_VIDEOSUFACE_CREATED);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder,
                                   int format,
                                   int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    };

    /**
     * Scales the video to cover the root view with its aspect kept, and centers it so the excess
     * is cut off.
     */
    private void changeWHeight() {
        if (player != null) {
            vWidth = player.getVideoWidth();
            vHeight = player.getVideoHeight();
            // A video already the root's exact size is left alone.
            if (vWidth != mother.getWidth() || vHeight != mother.getHeight()) {
                float wRatio = (float) mother.getWidth() / (float) vWidth;
                float hRatio = (float) mother.getHeight() / (float) vHeight;
                // For a 640 by 480 video in a 1080 by 1920 view, wRatio is 1.69 and hRatio 4.0, so
                // the ratio is 4.0 and the size 2560 by 1920.
                float ratio = Math.max(wRatio, hRatio);
                li("test", "mw:" + mother.getWidth() + " mh:" + mother.getHeight());
                li("test", "w:" + vWidth + " h:" + vHeight);
                vWidth = (int) Math.ceil((float) vWidth * ratio);
                vHeight = (int) Math.ceil((float) vHeight * ratio);
                li("test", "w:" + vWidth + " h:" + vHeight);
                sv_video.setLayoutParams(new FrameLayout.LayoutParams(vWidth, vHeight));
                // Centering gives x = (1080 - 2560) / 2 = -740, cropping both sides evenly.
                sv_video.setX((mother.getWidth() - vWidth) / 2);
                sv_video.setY((mother.getHeight() - vHeight) / 2);
            }
        }
    }

    /**
     * Retry counter for getUserInfo, reset by FindState's WHAT_GET_ACTHORINFO.
     */
    private int repeat = 0;

    /**
     * Builds resp from a user profile instead of a search result. Failures retry up to three times
     * as repeat goes 0, 1 and 2; the fourth failure toasts, hangs up and finishes. isAppointActhor
     * is passed along unchanged.
     */
    private void getUserInfo(final String id, final boolean isAppointActhor, final ICallBack callBack) {
        HttpsDao.getUserInfo(id, new BaseAsyncHttpResponseHandler(false) {
            @Override
            public void success(String JsonData) throws JSONException {
                JSONObject obj = new JSONObject(JsonData);
                resp = new FindResp();
                // connect_id is the id asked for, and anchor_id is the user_id the server returns.
                resp.setConnect_id(id);
                resp.setAnchor_id(obj.getString("user_id"));
                resp.getType2_data().setNick_name(obj.getString("nick_name"));
                resp.getType2_data().setAvatar_url(obj.getString("avatar_url"));
                resp.getType2_data().setGender(obj.getInt("gender"));
                resp.getType2_data().setAttention_state(obj.getString("attention_state"));
                resp.getType2_data().setTags(GsonUtil.asyArray(obj.getString("tagsList"), FindResp.Tag.class));
                resp.getType2_data().setDistance(obj.getString("distance"));
                resp.getType2_data().setAttentions(String.valueOf(obj.getInt("attentions")));
                // The callback runs only after resp is fully filled.
                callBack.callBack(null);
            }

            @Override
            public void failuer() {
                super.failuer();
                // repeat is checked before it is incremented, so the count holds 3 retries.
                if (repeat < 3) {
                    getUserInfo(id, isAppointActhor, callBack);
                    repeat++;
                } else {
                    showToastLong("服务器压力很大，请您稍...");
                    hangUp(2);
                    finish();
                }
            }
        });
    }

    /**
     * One-method callback for getUserInfo; the argument passed is null.
     */
    private interface ICallBack {
        void callBack(Object o);
    }

    /**
     * Low-balance dialog, skipped when finishing and for account type 2.
     */
    private void showDialog() {
        if (!isFinishing()) {
            String accountType;
            if (DataCenter.getUser().getUserInfo() == null) {
                accountType = String.valueOf(DataCenter.getUser().getAccount_type());
            } else {
                accountType = DataCenter.getUser().getUserInfo().getAccount_type();
            }

            // One button opens BuyDiamondsActivity; the other hangs up and finishes.
            if (!accountType.equals("2")) {
                DialogUtil.createUpgradeDialog(
                        (Activity) context,
                        true,
                        "余额不足",
                        "提示",
                        "",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startAct(BuyDiamondsActivity.class);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                hangUp(2);
                                finish();
                            }
                        }
                );
            }
        }


    }

    /**
     * Anchor id from the launch extras, sent with the search and used by WHAT_GET_ACTHORINFO.
     */
    private String achorId;

}
