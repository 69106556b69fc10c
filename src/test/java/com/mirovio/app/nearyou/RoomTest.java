package com.mirovio.app.nearyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.RunParamsBean;
import com.mirovio.app.nearyou.entity.User;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.HttpsDao;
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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongRemote;
import server.Backend;

/**
 * The room (issues 6 and 7): matches, calls and their billing, played against the replacement
 * backend, with the partner's phone played by AVChatRemote and the IM's far side by RongRemote.
 * The main looper's clock passes the room's seconds and minutes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomTest {
    private Backend backend;
    private User me;
    private MainActivity main;

    @Before
    public void signIn() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        // Frames come as the clock passes (the room runs endless animations).
        ShadowChoreographer.setPaused(true);
        backend = AppDriver.backend();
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
        await(() -> user[0] != null && DataCenter.getRunParams() != null);
        DataCenter.isAuditPassed = true;
        me = user[0];
        DataCenter.setUser(me);
        RongRemote.register(String.valueOf(me.getUser_id()), me.getFace_token());
    }

    /** Gives the user diamonds and opens the home screen, which connects the IM. */
    private void home(long diamonds) {
        backend.user(me.getUser_id()).diamonds = diamonds;
        main = AppDriver.launch(MainActivity.class);
        await(() -> RongIMClient.getInstance().getCurrentUserId() != null);
    }

    /** Taps a match button on the home screen; returns the room once it has dialled or given up. */
    private RoomActivity tap(int button) {
        main.findViewById(button).performClick();
        RoomActivity room = (RoomActivity) AppDriver.follow();
        pass(2000);
        await(() -> AVChatRemote.lastCall() != null || room.isFinishing());
        return room;
    }

    private Backend.Call callLog(AVChatData call) throws Exception {
        return backend.calls.get(new JSONObject(call.getExtra()).getString("call_log_id"));
    }

    @Test
    public void randomMatchReachesConnectedBillsTheMinuteAndEndsWithTheTimer() throws Exception {
        home(100);
        main.findViewById(R.id.rb_home_boy).performClick();
        RoomActivity room = tap(R.id.iv_main_video);
        AVChatData call = AVChatRemote.lastCall();
        Backend.User partner = backend.user(Integer.parseInt(call.getAccount()));
        assertEquals("1", partner.gender);
        assertEquals(partner.nick_name, text(room, R.id.tv_room_name));
        long profits = partner.profits;

        AVChatRemote.agree(call.getChatId());
        await(() -> shown(room, R.id.ly_room_userinfo));
        assertEquals(partner.nick_name, text(room, R.id.tv_room_username));
        Backend.Call log = callLog(call);
        await(() -> text(room, R.id.tv_room_goods_money).endsWith(":90"));
        assertEquals(1, log.minutes);
        assertEquals(90, backend.user(me.getUser_id()).diamonds);
        assertEquals(profits + 10, partner.profits);
        AppDriver.screenshot(room, "room-connected");

        pass(60000);
        assertTrue(room.isFinishing());
        assertTrue(AVChatRemote.isEnded(call.getChatId()));
        await(() -> log.closed_at != null);
        assertEquals(1, log.minutes);
    }

    @Test
    public void vipCallBillsEveryMinuteUntilTheBalanceRunsOut() throws Exception {
        home(20);
        RoomActivity room = tap(R.id.iv_main_direct);
        AVChatData call = AVChatRemote.lastCall();
        assertEquals("2", backend.user(Integer.parseInt(call.getAccount())).account_type);
        AVChatRemote.agree(call.getChatId());
        await(() -> shown(room, R.id.ly_room_userinfo));
        Backend.Call log = callLog(call);
        await(() -> log.minutes == 1);
        pass(60000);
        await(() -> log.minutes == 2);
        assertEquals(0, backend.user(me.getUser_id()).diamonds);
        pass(60000);
        await(() -> log.closed_at != null);
        assertTrue(room.isFinishing());
        assertTrue(AVChatRemote.isEnded(call.getChatId()));
        assertEquals(2, log.minutes);
    }

    @Test
    public void closeButtonPostsHangUpAndClosesTheRoom() throws Exception {
        home(100);
        main.findViewById(R.id.rb_home_boy).performClick();
        RoomActivity room = tap(R.id.iv_main_video);
        AVChatData call = AVChatRemote.lastCall();
        AVChatRemote.agree(call.getChatId());
        await(() -> shown(room, R.id.ly_room_userinfo));
        Backend.Call log = callLog(call);
        await(() -> log.minutes == 1);
        room.findViewById(R.id.iv_room_back).performClick();
        assertTrue(room.isFinishing());
        assertTrue(AVChatRemote.isEnded(call.getChatId()));
        await(() -> log.closed_at != null);
        assertTrue(backend.calls.values().stream().noneMatch(c -> c.user_id.equals(String.valueOf(me.getUser_id())) && c.closed_at == null));
    }

    private static boolean shown(RoomActivity room, int id) {
        return room.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(RoomActivity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    /** Lets ms of the main looper's time pass in frames, so that what each step posts runs in its turn. */
    private static void pass(long ms) {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets the app run frame by frame (the backend answers meanwhile) until the condition holds. */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            pass(20);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
