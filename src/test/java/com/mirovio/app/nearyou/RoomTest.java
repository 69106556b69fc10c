/*
 * Drives the video room end to end against the Backend object from AppDriver, with AVChatRemote
 * playing the partner's phone and RongRemote the IM's far side. Each test signs in a new user and
 * funds them on the backend. It then reaches a call from the home screen's match buttons, a direct
 * launch or an incoming call, and checks diamonds, call logs, sent messages and how the room
 * closes. Room time moves only when pass advances the main looper in 20 ms frames; await
 * alternates those frames with AppDriver.settle until its condition holds. Order matters: home
 * must run before tap, and dialled stores the call that callLog and sentNotice read.
 */
package com.mirovio.app.nearyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.DialogMessage;
import com.mirovio.app.nearyou.entity.RunParamsBean;
import com.mirovio.app.nearyou.entity.User;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.HttpsDao;
import com.mirovio.app.nearyou.ui.BuyDiamondsActivity;
import com.mirovio.app.nearyou.ui.RoomActivity;
import com.mirovio.app.nearyou.ui.main.MainActivity;
import com.mirovio.app.nearyou.util.GsonUtil;
import com.netease.nimlib.sdk.avchat.AVChatRemote;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongRemote;
import io.rong.imlib.model.Message;
import server.Backend;

/**
 * The room against the replacement backend; the partner's phone is AVChatRemote,
 * the IM's far side RongRemote. The main looper's clock passes the room's seconds and minutes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomTest {
    /**
     * Comes from AppDriver.backend() in signIn; the tests read and set its users, calls and log
     * directly.
     */
    private Backend backend;
    private User me;
    /**
     * Set by home; tap clicks this activity's buttons, so home has to run first.
     */
    private MainActivity main;
    /**
     * The latest call the room dialled, changed only by dialled(); callLog and sentNotice read it,
     * so they need a dialled call first.
     */
    private AVChatData call;
    /**
     * The dialled account's backend record, set by connected.
     */
    private Backend.User partner;

    /**
     * Signs in a new user for each test: the second login argument carries System.nanoTime(), so
     * each test gets a different value. The login and config requests are both sent before the
     * single wait.
     */
    @Before
    public void signIn() {
        // Frames come only as the clock passes: the room runs endless animations.
        ShadowChoreographer.setPaused(true);
        // The phone plays any sound or video: 8 s long, prepared in half a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 500));
        // isInRoom is static, so it keeps its value from one test to the next; every test starts
        // it at 0.
        RoomActivity.isInRoom = 0;
        backend = AppDriver.backend();
        // A one-element array lets the anonymous handler pass the parsed user out of its callback.
        User[] user = new User[1];
        HttpsDao.login("1", "room" + System.nanoTime(), "Me", "", "1", "", new BaseAsyncHttpResponseHandler(false) {
            @Override
            public void success(String data) {
                user[0] = GsonUtil.getGson().fromJson(data, User.class);
            }
        });
        HttpsDao.getConfig(new BaseAsyncHttpResponseHandler(false) {
            @Override
            public void success(String data) {
                DataCenter.saveRunParams(GsonUtil.getGson().fromJson(data, RunParamsBean.class));
            }
        });
        // Each handler only stores its reply; the wait runs frames until both replies have been
        // parsed.
        await(() -> user[0] != null && DataCenter.getRunParams() != null);
        DataCenter.isAuditPassed = true;
        me = user[0];
        DataCenter.setUser(me);
    }

    /** Gives the user diamonds and opens the home screen, which connects the IM. */
    private void home(long diamonds) {
        // The balance is set on the backend's record before launch. For example, home(5) in
        // shortBalanceShowsTheRechargeDialog is below the 10 diamonds the first minute costs in
        // connected.
        backend.user(me.getUser_id()).diamonds = diamonds;
        main = AppDriver.launch(MainActivity.class);
        // Returns only once RongIMClient reports a current user id.
        await(() -> RongIMClient.getInstance().getCurrentUserId() != null);
    }

    /** Taps a match button on the home screen; returns the room once the search was answered and shown. */
    private RoomActivity tap(int button) {
        // from marks the log's length before the click, so only a GETCALLER entry made after this
        // tap counts, not one left by an earlier tap in the same test.
        int from;
        // The log is read under the backend's monitor, here and in the wait below.
        synchronized (backend) {
            from = backend.log.size();
        }
        main.findViewById(button).performClick();
        // follow() returns the activity that the click started, which is the room.
        RoomActivity room = (RoomActivity) AppDriver.follow();
        await(() -> {
            synchronized (backend) {
                return backend.log.subList(from, backend.log.size()).stream().anyMatch(l -> l.startsWith("GETCALLER "));
            }
        });
        // After the search reply, 2 s of looper time lets what the room posted in response run
        // before the caller inspects it.
        AppDriver.settle();
        pass(2000);
        return room;
    }

    /** The call the room dialled, once the partner's phone rings. */
    private AVChatData dialled() {
        // The previous call is kept so that a second or third tap in one test waits for a new
        // ring, not the call already handled.
        AVChatData before = call;
        await(() -> AVChatRemote.lastCall() != null && AVChatRemote.lastCall() != before);
        // Stored in the field for callLog, sentNotice and the tests.
        return call = AVChatRemote.lastCall();
    }

    /** A random match with a boy, who answers: the room once Connected with its first minute paid. */
    private RoomActivity connected() {
        // 100 diamonds, the boy filter and the video button.
        return connected(100, R.id.rb_home_boy, R.id.iv_main_video);
    }

    private RoomActivity connected(long diamonds, int filter, int button) {
        home(diamonds);
        main.findViewById(filter).performClick();
        RoomActivity room = tap(button);
        // The dialled account is the partner's user id, which locates the partner's backend
        // record.
        partner = backend.user(Integer.parseInt(dialled().getAccount()));
        assertEquals(partner.nick_name, text(room, R.id.tv_room_name));
        AVChatRemote.agree(call.getChatId());
        // Connected is taken as the moment the first minute is billed: with 100 diamonds, the
        // money text has to end in ":90".
        await(() -> text(room, R.id.tv_room_goods_money).endsWith(":" + (diamonds - 10)));
        assertEquals(partner.nick_name, text(room, R.id.tv_room_username));
        return room;
    }

    private String myId() {
        return String.valueOf(me.getUser_id());
    }

    private long diamonds() {
        return backend.user(me.getUser_id()).diamonds;
    }

    /** The call log the room opened and gave the partner with the call. */
    private Backend.Call callLog() throws Exception {
        // The call's extra JSON carries call_log_id, the key of the room's log in backend.calls;
        // call must already be set by dialled.
        return backend.calls.get(new JSONObject(call.getExtra()).getString("call_log_id"));
    }

    /** The content of the last DialogMessage the room sent, to the partner. */
    private String sentNotice() {
        // Takes the last message RongRemote saw sent; if nothing was sent, get(-1) throws.
        Message sent = RongRemote.sent().get(RongRemote.sent().size() - 1);
        // The notice must have been addressed to the partner's account.
        assertEquals(call.getAccount(), sent.getTargetId());
        return ((DialogMessage) sent.getContent()).getContent();
    }

    /**
     * 100 diamonds become 90 for the first minute, and the partner's side gets a call transaction
     * addressed to my id. After a further 60 s, the timer ends the room, the call and its log with
     * still only 1 minute billed.
     */
    @Test
    public void randomMatchReachesConnectedBillsTheMinuteAndEndsWithTheTimer() throws Exception {
        RoomActivity room = connected();
        assertEquals("1", partner.gender);
        Backend.Call log = callLog();
        assertEquals(1, log.minutes);
        assertEquals(90, diamonds());
        assertTrue(backend.transactions(partner.user_id).stream().anyMatch(t -> t.trans_type.equals("call") && t.to_user_id.equals(myId())));
        AppDriver.screenshot(room, "room-connected");
        // A full minute with no top-up lets the room's timer run out.
        pass(60000);
        assertTrue(room.isFinishing());
        assertTrue(AVChatRemote.isEnded(call.getChatId()));
        await(() -> log.closed_at != null);
        assertEquals(1, log.minutes);
    }

    /**
     * A VIP call with 20 diamonds, the any filter and the direct button reaches an account_type
     * "2" partner. The first minute takes 20 to 10, and a second minute after 60 s takes 10 to 0.
     * Another 60 s later nothing is left, and the log closes at 2 minutes.
     */
    @Test
    public void vipCallBillsEveryMinuteUntilTheBalanceRunsOut() throws Exception {
        RoomActivity room = connected(20, R.id.rb_home_any, R.id.iv_main_direct);
        assertEquals("2", partner.account_type);
        Backend.Call log = callLog();
        // After one minute the second minute is billed, 10 → 0.
        pass(60000);
        await(() -> log.minutes == 2);
        assertEquals(0, diamonds());
        // With the balance at 0, the next minute ends the call instead of billing a third.
        pass(60000);
        await(() -> log.closed_at != null);
        assertTrue(room.isFinishing());
        assertTrue(AVChatRemote.isEnded(call.getChatId()));
        assertEquals(2, log.minutes);
    }

    @Test
    public void closeButtonPostsHangUpAndClosesTheRoom() throws Exception {
        RoomActivity room = connected();
        // The room finishes and the call ends at once; the log closes later, once the hang-up
        // request has been answered.
        room.findViewById(R.id.iv_room_back).performClick();
        assertTrue(room.isFinishing());
        assertTrue(AVChatRemote.isEnded(call.getChatId()));
        Backend.Call log = callLog();
        await(() -> log.closed_at != null);
        // The call had one call log, the one the partner was given.
        assertTrue(backend.calls.values().stream().noneMatch(c -> c.user_id.equals(myId()) && c.closed_at == null));
    }

    /**
     * 5 diamonds are less than the 10 for a minute, so the tap shows the recharge dialog and no
     * call is placed. The dialog's positive button leads to BuyDiamondsActivity.
     */
    @Test
    public void shortBalanceShowsTheRechargeDialog() {
        home(5);
        tap(R.id.iv_main_video);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("余额不足", text(dialog, android.R.id.message));
        assertNull(AVChatRemote.lastCall());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One 20 ms frame lets the started activity register before follow looks for it.
        pass(20);
        assertTrue(AppDriver.follow() instanceof BuyDiamondsActivity);
    }

    /**
     * Runs three searches in one test, each in a new room. Busy and reject each close their room
     * with their own toast. A partner who never answers is given up on after more than 40 s but
     * within 46 s of looper time.
     */
    @Test
    public void busyRejectingAndSilentPartnersEndTheCall() {
        home(100);
        main.findViewById(R.id.rb_home_boy).performClick();
        RoomActivity room = tap(R.id.iv_main_video);
        AVChatRemote.busy(dialled().getChatId());
        await(room::isFinishing);
        assertEquals("The other party is busy", ShadowToast.getTextOfLatestToast());

        // Taps again from the same home screen; dialled waits for a call other than the busy one.
        RoomActivity second = tap(R.id.iv_main_video);
        AVChatRemote.reject(dialled().getChatId());
        await(second::isFinishing);
        assertEquals("Invalid call channel", ShadowToast.getTextOfLatestToast());

        RoomActivity third = tap(R.id.iv_main_video);
        dialled();
        // 40 s with no answer leaves the third room open.
        pass(40000);
        assertFalse(third.isFinishing());
        // 6 s more and the room has hung up.
        pass(6000);
        assertTrue(third.isFinishing());
        assertTrue(AVChatRemote.isEnded(call.getChatId()));
    }

    /**
     * The room is launched directly instead of from the home screen. A recorded video plays for
     * the 8 s that signIn's media provider reports, and its call log is billed one minute and
     * closed with connect_type "1". The search then goes on to a live call with Mia, which shows
     * her tag.
     */
    @Test
    public void recordedVideoPlaysUnderTheCallScreenThenTheSearchGoesOnToALiveCall() {
        backend.user(me.getUser_id()).diamonds = 100;
        // The room reads these map entries on launch: CALL_TYPE_RONDOM, SEARCHTYPE_DEFAULT and
        // 1004, the backend id of Mia.
        DataCenter.getMap().put("007", RoomActivity.CALL_TYPE_RONDOM);
        DataCenter.getMap().put("008", RoomActivity.SEARCHTYPE_DEFAULT);
        DataCenter.getMap().put("009", "1004");
        RoomActivity room = AppDriver.launch(RoomActivity.class);
        await(() -> shown(room, R.id.ly_room_connecting));
        assertEquals("Mia", text(room, R.id.tv_room_name));
        // Android creates the video's surface once it is on screen.
        ViewGroup videos = room.findViewById(R.id.ly_room_large_suf);
        // The video's surface is the large container's last child; its holder callbacks are fired
        // by hand.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) videos.getChildAt(videos.getChildCount() - 1)).getFakeSurfaceHolder();
        holder.getCallbacks().forEach(callback -> callback.surfaceCreated(holder));
        // 2 s covers the half-second prepare time from the media provider.
        pass(2000);
        // The call log and its first minute are asked for while the video plays.
        AppDriver.settle();
        assertEquals("Mia", text(room, R.id.tv_room_username));
        // Her next match is a live call, with a tag for the call screen's carousel.
        Backend.User mia = backend.user(1004);
        mia.video_url = "";
        mia.tags = Collections.singletonList(GsonUtil.getGson().fromJson("{tag_code:'Chess',tag_color:'33aa66'}", Backend.Tag.class));
        // 8 s is the video's length from signIn's media info, so by now it has ended and the find
        // screen is up.
        pass(8000);
        assertTrue(shown(room, R.id.ly_room_find));
        // The next match's answer takes the room on to its waiting screen.
        await(() -> !shown(room, R.id.ly_room_find));
        // The first log under my id is the one opened for the recorded video.
        Backend.Call log = backend.calls.values().stream().filter(c -> c.user_id.equals(myId())).findFirst().get();
        assertEquals("1", log.connect_type);
        assertEquals(1, log.minutes);
        assertTrue(log.closed_at != null);
        // The call screen runs the tag carousel that the video's screen laid out before.
        AVChatRemote.agree(dialled().getChatId());
        await(() -> "Chess".equals(text(room, R.id.tv_room_left_tag0)));
        assertTrue(shown(room, R.id.ly_room_userinfo));
    }

    /**
     * Account 1001 calls in with the given extras after home is open. The ringing opens a room on
     * its own and vibrates. After 5 s the room shows Lily's info, the call is still up and the
     * vibration has stopped.
     */
    @Test
    public void incomingCallRingsOpensTheRoomAndConnects() throws Exception {
        home(100);
        long chatId = AVChatRemote.callIn("1001", "{\"call_log_id\":\"0\",\"is_play_balloon\":\"0\",\"is_play_fuzzy\":\"0\","
                + "\"play_balloon_times\":\"0\",\"play_balloon_interval\":\"0\",\"type\":\"2\"}");
        RoomActivity[] opened = new RoomActivity[1];
        // The assignment inside the condition keeps the room once follow returns one.
        await(() -> (opened[0] = (RoomActivity) AppDriver.follow()) != null);
        RoomActivity room = opened[0];
        Vibrator vibrator = (Vibrator) AppDriver.app().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        await(() -> "Lily".equals(text(room, R.id.tv_room_name)));
        pass(5000);
        await(() -> shown(room, R.id.ly_room_userinfo));
        assertEquals("Lily", text(room, R.id.tv_room_username));
        assertFalse(AVChatRemote.isEnded(chatId));
        assertFalse(shadowOf(vibrator).isVibrating());
        // One more frame before the screenshot.
        pass(100);
        AppDriver.screenshot(room, "room-incoming");
    }

    /**
     * The third gift, at adapter position 2, costs 50. Confirming it takes 90 to 40, adds 50 to
     * the partner's profits, marks the item red and sends a type 101 notice.
     */
    @Test
    public void giftDebitsMeCreditsThePartnerAndTellsThem() {
        RoomActivity room = connected();
        long profits = partner.profits;
        room.findViewById(R.id.iv_room_goods).performClick();
        // 400 ms lets the gift panel open before its list is used.
        pass(400);
        RecyclerView gifts = room.findViewById(R.id.rvy_room_goods);
        gifts.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("This gift costs 50 diamonds", text(ShadowDialog.getLatestDialog(), R.id.tv_fee_title));
        choose(R.id.tv_ok2);
        await(() -> text(room, R.id.tv_room_goods_money).endsWith(":40"));
        assertEquals(40, diamonds());
        assertEquals(profits + 50, partner.profits);
        // A frame lets the list redraw the chosen item.
        pass(20);
        View chosen = gifts.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(R.drawable.r_goods_red, shadowOf(chosen.getBackground()).getCreatedFromResId());
        // By now two messages have been sent; sentNotice checks that the latest went to the
        // partner.
        await(() -> RongRemote.sent().size() == 2);
        assertTrue(sentNotice().contains("\"type\":101"));
    }

    /**
     * The plus button is hidden at connect. After 39 s the timer reads 00:20, and the plus costs
     * 20 (90 → 70) for 15 s more.
     */
    @Test
    public void plusFifteenSecondsLengthensTheTimer() {
        RoomActivity room = connected();
        View plus = room.findViewById(R.id.imgPlusTime);
        assertTrue(plus.getVisibility() != View.VISIBLE);
        pass(39000);
        assertEquals("00:20", text(room, R.id.tv_room_time));
        plus.performClick();
        await(() -> diamonds() == 70);
        // 20 s + 15 s = 35 s remain, so the room is still open 25 s later and has closed by 40 s.
        pass(25000);
        assertFalse(room.isFinishing());
        pass(15000);
        assertTrue(room.isFinishing());
        assertTrue(sentNotice().contains("\"type\":101"));
    }

    /**
     * The first touch on the cover asks for the 30-diamond fee. Once it is paid, a press, four
     * swings and a lift scratch the mask off, taking 90 to 60.
     */
    @Test
    public void payingForTheMaskUncoversTheVideo() {
        RoomActivity room = connected();
        View cover = room.findViewById(R.id.ly_room_covert);
        assertTrue(shown(room, R.id.iv_room_masking));
        touch(cover, MotionEvent.ACTION_DOWN, 100);
        assertEquals("Scratching the mask costs 30 diamonds", text(ShadowDialog.getLatestDialog(), R.id.tv_fee_title));
        choose(R.id.tv_ok2);
        touch(cover, MotionEvent.ACTION_DOWN, 100);
        // Each swing runs from x 100 to 700 and back at y 300.
        for (int i = 0; i < 4; i++) {
            touch(cover, MotionEvent.ACTION_MOVE, 700);
            touch(cover, MotionEvent.ACTION_MOVE, 100);
        }
        touch(cover, MotionEvent.ACTION_UP, 100);
        assertFalse(shown(room, R.id.iv_room_masking));
        await(() -> text(room, R.id.tv_room_goods_money).endsWith(":60"));
        assertEquals(60, diamonds());
    }

    /**
     * Three balloons are up after 7 s. Popping the first one costs 10 (90 → 80), follows the
     * partner and leaves two.
     */
    @Test
    public void poppingABalloonPaysAndFollowsThePartner() {
        RoomActivity room = connected();
        ViewGroup balls = room.findViewById(R.id.ly_room_ball);
        pass(7000);
        assertEquals(3, balls.getChildCount());
        balls.getChildAt(0).performClick();
        assertEquals("Popping a balloon costs 10 diamonds", text(ShadowDialog.getLatestDialog(), R.id.tv_fee_title));
        choose(R.id.tv_ok2);
        pass(400);
        // The attention label's text changes once the follow has been answered.
        await(() -> "已关注".equals(text(room, R.id.tv_room_attention)));
        assertTrue(backend.user(me.getUser_id()).follows.contains(partner.user_id));
        assertEquals(80, diamonds());
        assertEquals(2, balls.getChildCount());
    }

    /**
     * Choosing the first reason hides the report panel. It stores a REPORT record from me to the
     * called account whose content is that reason's text.
     */
    @Test
    public void reportPostsTheChosenReason() {
        RoomActivity room = connected();
        room.findViewById(R.id.tv_room_userreportt).performClick();
        assertTrue(shown(room, R.id.ly_room_report));
        room.findViewById(R.id.tv_room_report1).performClick();
        assertFalse(shown(room, R.id.ly_room_report));
        await(() -> ("You have reported " + partner.nick_name + ". Thank you!").equals(ShadowToast.getTextOfLatestToast()));
        String reason = text(room, R.id.tv_room_report1);
        assertTrue(backend.records("REPORT").stream().anyMatch(r -> reason.equals(r.get("content"))
                && r.get("user_id").equals(myId()) && r.get("to_user_id").equals(call.getAccount())));
    }

    /**
     * Delivers three IM notices to the room. Type 3 goes to the ticker, type 2 to the gift banner,
     * which is empty again 2 s later, and type 1 to a toast with a custom view.
     */
    @Test
    public void noticesAndGiftsFromTheImShowInTheRoom() throws Exception {
        RoomActivity room = connected();
        RongRemote.deliver("1001", notice(3, "", "Lily is online"));
        await(() -> shown(room, R.id.roomTxtSwitcher));
        TextSwitcher ticker = room.findViewById(R.id.roomTxtSwitcher);
        assertEquals("Lily is online", ((TextView) ticker.getCurrentView()).getText().toString());

        RongRemote.deliver("1001", notice(2, "", "Lily sent you a rose"));
        ViewGroup banner = room.findViewById(R.id.vg_received_gift);
        await(() -> banner.getChildCount() == 1);
        assertEquals("Lily sent you a rose", ((TextView) banner.getChildAt(0)).getText().toString());
        AppDriver.screenshot(room, "room-banners");
        pass(2000);
        assertEquals(0, banner.getChildCount());

        RongRemote.deliver("1001", notice(1, "News", "A new gift is out"));
        // Waits for a toast with its own view, not a plain-text one.
        await(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
        assertEquals("A new gift is out", text(ShadowToast.getLatestToast().getView(), R.id.tv_toast_content));
    }

    /**
     * Builds the notice JSON with type, title, a fixed time and the text; JSONObject.put declares
     * JSONException, hence the throws clause.
     */
    private static DialogMessage notice(int type, String title, String text) throws Exception {
        return new DialogMessage(new JSONObject().put("type", type).put("title", title).put("time", "12:00").put("txtInfo", text).toString());
    }

    /**
     * One event at (x, 300) with down and event times 0; callers send DOWN, the MOVEs and UP in
     * order themselves.
     */
    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 300, 0));
    }

    /** Taps an option of the dialog on screen. */
    private static void choose(int option) {
        // Uses the latest dialog, so it has to be the one on screen.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
     */
    private static boolean shown(RoomActivity room, int id) {
        return room.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Searches the window's decor view, not only the content layout.
     */
    private static String text(RoomActivity room, int id) {
        return text(room.getWindow().getDecorView(), id);
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /**
     * The found view must be a TextView, otherwise the cast throws; a missing id throws a
     * NullPointerException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Lets ms of the main looper's time pass in 20 ms frames, so that what each step posts runs in its turn. */
    private static void pass(long ms) {
        // Rounds up to whole frames: pass(30) runs two frames (40 ms) and pass(0) runs none.
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets the app run frame by frame, each frame's requests answered, until the condition holds (10 s at most). */
    private static void await(BooleanSupplier condition) {
        // The 10 s limit is real time, not looper time; each round passes 20 ms of looper time, so
        // one wait can cover much more room time than that.
        long end = System.currentTimeMillis() + 10000;
        // Settling before the first check lets a condition that becomes true from pending replies
        // return without a frame.
        AppDriver.settle();
        while (!condition.getAsBoolean()) {
            // Checked before each further frame, so the wait fails with "timed out" once 10 s of
            // real time have gone.
            assertTrue("timed out", System.currentTimeMillis() < end);
            pass(20);
            AppDriver.settle();
        }
    }
}
