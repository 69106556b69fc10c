package com.mirovio.app.nearyou;

import static com.mirovio.app.nearyou.AppDriver.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.User;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.HttpsDao;
import com.mirovio.app.nearyou.reciever.ExitReciever;
import com.mirovio.app.nearyou.reciever.ImComingReciever;
import com.mirovio.app.nearyou.service.HeartService;
import com.mirovio.app.nearyou.ui.AddLabelActivity;
import com.mirovio.app.nearyou.ui.BuyDiamondsActivity;
import com.mirovio.app.nearyou.ui.FQAActivity;
import com.mirovio.app.nearyou.ui.IncomeActivity;
import com.mirovio.app.nearyou.ui.InvitationActivity;
import com.mirovio.app.nearyou.ui.RoomActivity;
import com.mirovio.app.nearyou.ui.SettingActivity;
import com.mirovio.app.nearyou.ui.SplashActivity;
import com.mirovio.app.nearyou.ui.main.AuditFragment;
import com.mirovio.app.nearyou.ui.main.HomeFragment;
import com.mirovio.app.nearyou.ui.main.MainActivity;
import com.mirovio.app.nearyou.ui.main.MeFragment;
import com.mirovio.app.nearyou.ui.main.MessageFragment;
import com.mirovio.app.nearyou.util.GsonUtil;
import com.mirovio.app.nearyou.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongRemote;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {

    @Test
    public void storedUserLandsOnTheHomeTabWithItsServicesAndTheTabsSwitch() throws Exception {
        Backend backend = AppDriver.backend();
        Backend.User u = signIn(backend, "fb-main-1");
        u.diamonds = 70;
        MainActivity main = land(backend);
        assertTrue(shown(main) instanceof HomeFragment);
        AppDriver.screenshot(main, "main-home");
        // On resume the user and the diamonds are fetched again.
        assertEquals("70", DataCenter.getDiamondNum());
        assertEquals("1", DataCenter.getUser().getUserInfo().getAccount_type());
        assertEquals(HeartService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(app()).hasReceiverForIntent(new Intent(ExitReciever.class.getName())));
        assertTrue(shadowOf(app()).hasReceiverForIntent(new Intent(ImComingReciever.class.getName())));
        // The IM is connected as this user and asks the backend for other users' names.
        assertEquals(String.valueOf(u.user_id), RongIMClient.getInstance().getCurrentUserId());
        assertNull(RongIM.getInstance().getUserInfo("1001"));
        AppDriver.waitFor(() -> RongIM.getInstance().getUserInfo("1001") != null);
        assertEquals("Lily", RongIM.getInstance().getUserInfo("1001").getName());

        main.findViewById(R.id.iv_main_me).performClick();
        assertTrue(shown(main) instanceof MeFragment);
        main.findViewById(R.id.iv_main_message).performClick();
        assertTrue(shown(main) instanceof MessageFragment);
        main.findViewById(R.id.iv_main_home).performClick();
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void homeButtonsStartTheRoomWithTheirMatchKinds() {
        Backend backend = AppDriver.backend();
        signIn(backend, "fb-main-2");
        MainActivity main = land(backend);
        assertRoom(main, R.id.iv_main_video, RoomActivity.CALL_TYPE_RONDOM, RoomActivity.SEARCHTYPE_DEFAULT);
        main.findViewById(R.id.rb_home_gril).performClick();
        assertRoom(main, R.id.iv_main_loveani, RoomActivity.CALL_TYPE_RONDOM, RoomActivity.SEARCHTYPE_GRIL);
        assertRoom(main, R.id.iv_main_direct, RoomActivity.CALL_TYPE_VIP, RoomActivity.SEARCHTYPE_GRIL);
        assertRoom(main, R.id.iv_main_home, RoomActivity.CALL_TYPE_OPPSEX, RoomActivity.SEARCHTYPE_DEFAULT);
    }

    @Test
    public void meTabShowsTheBackendsBalancesTagsAndStatusAndOpensItsLinks() throws Exception {
        Backend backend = AppDriver.backend();
        Backend.User u = signIn(backend, "fb-main-3");
        u.diamonds = 120;
        u.profits = 45;
        u.tags = Arrays.asList(new Backend.Tag[]{tag("Music", "ff6699"), tag("Chess", "33aa66")});
        u.anchor_status = "0";
        MainActivity main = land(backend);
        main.findViewById(R.id.iv_main_me).performClick();
        assertTrue(shown(main) instanceof MeFragment);
        ViewGroup flow = main.findViewById(R.id.flowlayout);
        TextView status = main.findViewById(R.id.vipstatus);
        AppDriver.waitFor(() -> flow.getChildCount() == 3 && status.getText().toString().equals(main.getString(R.string.in_review)));
        AppDriver.screenshot(main, "main-me");
        assertEquals("Music", ((TextView) flow.getChildAt(0)).getText().toString());
        assertEquals("Chess", ((TextView) flow.getChildAt(1)).getText().toString());
        assertEquals("120", article(main, R.id.btn_buy_diamond_me));
        assertEquals("45", article(main, R.id.btn_earning_me));
        assertEquals(u.nick_name, ((TextView) main.findViewById(R.id.tv_username_me)).getText().toString());
        assertFalse(main.findViewById(R.id.nav_apply_vip_me).isEnabled());

        int[] links = {R.id.lv_setting, R.id.tv_add_label, R.id.btn_buy_diamond_me, R.id.btn_earning_me, R.id.nav_invite_friends_me, R.id.nav_qa_me};
        Class<?>[] screens = {SettingActivity.class, AddLabelActivity.class, BuyDiamondsActivity.class, IncomeActivity.class, InvitationActivity.class, FQAActivity.class};
        for (int i = 0; i < links.length; i++) {
            main.findViewById(links[i]).performClick();
            AppDriver.idle();
            assertEquals(screens[i].getName(), nextScreen());
        }
    }

    @Test
    public void anAnchorDoesNotSeeTheCallButtons() {
        Backend backend = AppDriver.backend();
        Backend.User u = signIn(backend, "fb-main-4");
        // Verified as an anchor after signing in: the stored profile still says a plain user.
        u.account_type = "2";
        u.anchor_status = "1";
        int from = backend.log.size();
        MainActivity main = land(backend);
        AppDriver.waitFor(() -> requests(backend, from, "GET_USER_INFO") == 2);
        for (int id : new int[]{R.id.iv_main_video, R.id.iv_main_direct, R.id.iv_main_loveani}) {
            assertFalse(main.getResources().getResourceEntryName(id), main.findViewById(id).isShown());
        }
    }

    @Test
    public void needUpdate2ForcesTheUpdateThroughTheDownloadManager() throws Exception {
        Backend backend = AppDriver.backend();
        signIn(backend, "fb-main-5");
        JsonObject params = backend.runParams;
        try {
            params.addProperty("android_need_update", 2);
            params.addProperty("android_update_url", "files/nearyou.apk");
            land(backend);
        } finally {
            params.addProperty("android_need_update", 0);
            params.addProperty("android_update_url", "");
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog.setOnCancelListener(d -> { throw new AssertionError("cancelled"); });
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        DownloadManager dm = (DownloadManager) app().getSystemService(app().DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(backend.baseUrl() + "files/nearyou.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
    }

    @Test
    public void auditModeShowsTheAuditTabWithoutCallButtons() throws Exception {
        Backend backend = AppDriver.backend();
        signIn(backend, "fb-main-6");
        MainActivity main;
        try {
            backend.runParams.addProperty("android_status_code", 0);
            main = land(backend);
        } finally {
            backend.runParams.addProperty("android_status_code", 1);
        }
        assertFalse(DataCenter.isAuditPassed);
        assertTrue(shown(main) instanceof AuditFragment);
        AppDriver.screenshot(main, "main-audit");
        assertFalse(main.findViewById(R.id.iv_main_video).isShown());
        main.findViewById(R.id.iv_main_me).performClick();
        assertTrue(shown(main) instanceof MeFragment);
        main.findViewById(R.id.iv_main_home).performClick();
        assertTrue(shown(main) instanceof AuditFragment);
        assertRoom(main, R.id.btn_audit_find, RoomActivity.CALL_TYPE_RONDOM, RoomActivity.SEARCHTYPE_DEFAULT);
    }

    /** Signs in through the app's login request a Facebook user who has set up the profile, stored as LoginActivity stores it. */
    private static Backend.User signIn(Backend backend, String facebookId) {
        login(backend, facebookId);
        Backend.User u = backend.userByThird("2", facebookId);
        u.user_not_exist = "0";
        login(backend, facebookId);
        RongRemote.register(String.valueOf(u.user_id), u.face_token);
        return u;
    }

    private static void login(Backend backend, String facebookId) {
        DataCenter.setUser(null);
        HttpsDao.login("2", facebookId, "Zoe", backend.baseUrl() + "files/share.png", "0", "", new BaseAsyncHttpResponseHandler(false) {
            @Override
            public void success(String json) {
                DataCenter.setUser(GsonUtil.getGson().fromJson(json, User.class));
            }
        });
        AppDriver.waitFor(() -> DataCenter.getUser() != null);
    }

    /** A later launch: Splash with its permissions and run params, then the main screen it routes to, resumed. */
    private static MainActivity land(Backend backend) {
        int from = backend.log.size();
        PreferencesUtil.setPreferences(app(), "isFirst", false);
        SplashActivity splash = AppDriver.launch(SplashActivity.class);
        while (AppDriver.answerPermissions(splash, true)) {
        }
        AppDriver.waitFor(() -> DataCenter.getRunParams() != null);
        MainActivity main = (MainActivity) AppDriver.follow();
        AppDriver.waitFor(() -> requests(backend, from, "GET_DIAMONDS") > 0 && DataCenter.getUser().getUserInfo() != null);
        return main;
    }

    /** How many NAME requests the backend has answered since its log had the given size. */
    private static long requests(Backend backend, int from, String name) {
        synchronized (backend) {
            return backend.log.subList(from, backend.log.size()).stream().filter(l -> l.startsWith(name + " ")).count();
        }
    }

    private static void assertRoom(MainActivity main, int button, int type, int searchType) {
        DataCenter.getMap().clear();
        main.findViewById(button).performClick();
        assertEquals(RoomActivity.class.getName(), nextScreen());
        assertEquals(type, DataCenter.getMap().get("007"));
        assertEquals(searchType, DataCenter.getMap().get("008"));
        assertEquals("", DataCenter.getMap().get("009"));
    }

    /** The class of the next activity of this app started (the system's permission dialog passed over). */
    private static String nextScreen() {
        Intent next;
        do {
            next = shadowOf(app()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    private static Backend.Tag tag(String code, String color) {
        return GsonUtil.getGson().fromJson("{tag_code:'" + code + "',tag_color:'" + color + "'}", Backend.Tag.class);
    }

    private static String article(MainActivity main, int button) {
        return ((TextView) main.findViewById(button).findViewById(R.id.tximg_article)).getText().toString();
    }

    private static Fragment shown(MainActivity main) {
        AppDriver.idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.ly_main_content);
    }
}
