/*
 * Robolectric tests of the main screen, each reached through a real Splash launch against the
 * in-process Backend. Every test signs a user in through the app's login request, may then change
 * that user's backend record or the run params, and calls land() or landWith() to start
 * SplashActivity, grant its permissions and follow it into MainActivity. The checks then read the
 * fragment in ly_main_content, the activities and services started, the registered receivers, the
 * IM client and DataCenter's static state. Backend changes are made after signIn, so they reach
 * the app only through the requests the main screen sends itself. landWith puts back the run
 * params it changed, because the backend is shared with the other tests.
 */
package com.mirovio.app.nearyou;

import static com.mirovio.app.nearyou.AppDriver.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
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
import server.Backend;

/**
 * The screen qualifiers fix a 360x640 dp xhdpi display, so the screenshots AppDriver takes here
 * always have the same size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {

    @Test
    public void storedUserLandsOnTheHomeTabWithItsServicesAndTheTabsSwitch() throws Exception {
        Backend backend = AppDriver.backend();
        // Each test signs in with its own third-party id, so each one gets a separate backend
        // user.
        Backend.User u = signIn(backend, "fb-main-1");
        // Set after the login's answer has been stored, so 70 can only reach DataCenter through
        // the refresh the main screen makes.
        u.diamonds = 70;
        MainActivity main = land();
        assertTrue(shown(main) instanceof HomeFragment);
        AppDriver.screenshot(main, "main-home");
        // On resume the diamonds are fetched again (the anchor test below sees the user refreshed).
        AppDriver.waitFor(() -> "70".equals(DataCenter.getDiamondNum()));
        // The next started service is the first one still queued, so HeartService must be the
        // first service this launch started.
        assertEquals(HeartService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // Both receivers are registered for actions named after their own classes;
        // hasReceiverForIntent matches on those action strings.
        assertTrue(shadowOf(app()).hasReceiverForIntent(new Intent(ExitReciever.class.getName())));
        assertTrue(shadowOf(app()).hasReceiverForIntent(new Intent(ImComingReciever.class.getName())));
        // The IM is connected as this user and asks the backend for other users' names.
        assertEquals(String.valueOf(u.user_id), RongIMClient.getInstance().getCurrentUserId());
        // Null before the wait shows the name is not known yet; it only arrives once the user info
        // provider's backend request returns.
        assertNull(RongIM.getInstance().getUserInfo("1001"));
        AppDriver.waitFor(() -> RongIM.getInstance().getUserInfo("1001") != null);
        assertEquals("Lily", RongIM.getInstance().getUserInfo("1001").getName());

        // shown() idles the looper first, so each tab's fragment transaction has run before the
        // fragment is looked up.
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
        MainActivity main = land();
        // assertRoom clears DataCenter's map before each tap, so every check sees only what that
        // one button wrote.
        assertRoom(main, R.id.iv_main_video, RoomActivity.CALL_TYPE_RONDOM, RoomActivity.SEARCHTYPE_DEFAULT);
        // Choosing the girl filter changes the search type that the next two buttons pass on.
        main.findViewById(R.id.rb_home_gril).performClick();
        assertRoom(main, R.id.iv_main_loveani, RoomActivity.CALL_TYPE_RONDOM, RoomActivity.SEARCHTYPE_GRIL);
        assertRoom(main, R.id.iv_main_direct, RoomActivity.CALL_TYPE_VIP, RoomActivity.SEARCHTYPE_GRIL);
        // Tapping the home tab while it is already shown also starts a room, with CALL_TYPE_OPPSEX
        // and the default search type, even though the girl filter is still chosen.
        assertRoom(main, R.id.iv_main_home, RoomActivity.CALL_TYPE_OPPSEX, RoomActivity.SEARCHTYPE_DEFAULT);
    }

    @Test
    public void meTabShowsTheBackendsBalancesTagsAndStatusAndOpensItsLinks() throws Exception {
        Backend backend = AppDriver.backend();
        Backend.User u = signIn(backend, "fb-main-3");
        u.diamonds = 120;
        u.profits = 45;
        // Two tags are stored, yet the flow layout is expected to hold three children; only the
        // first two are checked by text.
        u.tags = Arrays.asList(new Backend.Tag[]{tag("Music", "ff6699"), tag("Chess", "33aa66")});
        // Status "0" is expected to show the in-review text and to disable the apply-VIP row.
        u.anchor_status = "0";
        MainActivity main = land();
        main.findViewById(R.id.iv_main_me).performClick();
        assertTrue(shown(main) instanceof MeFragment);
        ViewGroup flow = main.findViewById(R.id.flowlayout);
        TextView status = main.findViewById(R.id.vipstatus);
        // The tab's balances, tags and status are each answered.
        AppDriver.settle();
        // The wait covers both the tags and the status, because each one comes from its own
        // backend answer and they may arrive in either order.
        AppDriver.waitFor(() -> flow.getChildCount() == 3 && status.getText().toString().equals(main.getString(R.string.in_review)));
        AppDriver.screenshot(main, "main-me");
        assertEquals("Music", ((TextView) flow.getChildAt(0)).getText().toString());
        assertEquals("Chess", ((TextView) flow.getChildAt(1)).getText().toString());
        assertEquals("120", article(main, R.id.btn_buy_diamond_me));
        assertEquals("45", article(main, R.id.btn_earning_me));
        assertEquals(u.nick_name, ((TextView) main.findViewById(R.id.tv_username_me)).getText().toString());
        assertFalse(main.findViewById(R.id.nav_apply_vip_me).isEnabled());

        // The two arrays run in parallel: tapping links[i] must start screens[i], so an entry
        // added to one needs its partner at the same index.
        int[] links = {R.id.lv_setting, R.id.tv_add_label, R.id.btn_buy_diamond_me, R.id.btn_earning_me, R.id.nav_invite_friends_me, R.id.nav_qa_me};
        Class<?>[] screens = {SettingActivity.class, AddLabelActivity.class, BuyDiamondsActivity.class, IncomeActivity.class, InvitationActivity.class, FQAActivity.class};
        for (int i = 0; i < links.length; i++) {
            main.findViewById(links[i]).performClick();
            // Idling lets the click's activity start take place before nextScreen pops it from the
            // queue.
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
        MainActivity main = land();
        // The refreshed user hides them (waitFor times out if one stays).
        AppDriver.waitFor(() -> !main.findViewById(R.id.iv_main_video).isShown()
                && !main.findViewById(R.id.iv_main_direct).isShown() && !main.findViewById(R.id.iv_main_loveani).isShown());
    }

    @Test
    public void needUpdate2ForcesTheUpdateThroughTheDownloadManager() throws Exception {
        Backend backend = AppDriver.backend();
        signIn(backend, "fb-main-5");
        // The update URL is given relative to the backend; the download is expected at baseUrl
        // plus that path.
        landWith(backend, "android_need_update", "2", "android_update_url", "files/nearyou.apk");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With no negative button shown, a forced update offers no way to decline.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        // Throwing from the cancel listener fails the test if Back cancels the dialog instead of
        // being ignored.
        dialog.setOnCancelListener(d -> { throw new AssertionError("cancelled"); });
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(backend.baseUrl() + "files/nearyou.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        // When the system has downloaded it, the package installer is asked to install it.
        shadowOf(shadowOf(dm).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        AppDriver.idle();
        Intent install;
        // Other started activities are skipped until the install VIEW intent is found; if none was
        // started, getNextStartedActivity returns null and the loop throws.
        do {
            install = shadowOf(app()).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(install.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void needUpdate1OffersTheUpdateThatCanBeDeclined() {
        Backend backend = AppDriver.backend();
        signIn(backend, "fb-main-7");
        // Need-update "1" shows the same dialog but with a negative button; declining it must
        // close the dialog without enqueueing any download.
        landWith(backend, "android_need_update", "1");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void auditModeShowsTheAuditTabWithoutCallButtons() throws Exception {
        Backend backend = AppDriver.backend();
        signIn(backend, "fb-main-6");
        // Status code "0" keeps the audit unpassed, so the home tab holds AuditFragment and the
        // call buttons stay hidden.
        MainActivity main = landWith(backend, "android_status_code", "0");
        assertFalse(DataCenter.isAuditPassed);
        assertTrue(shown(main) instanceof AuditFragment);
        AppDriver.screenshot(main, "main-audit");
        assertFalse(main.findViewById(R.id.iv_main_video).isShown());
        main.findViewById(R.id.iv_main_me).performClick();
        assertTrue(shown(main) instanceof MeFragment);
        main.findViewById(R.id.iv_main_home).performClick();
        assertTrue(shown(main) instanceof AuditFragment);
        // In audit mode the audit screen's find button starts the same random, default-search room
        // as the video button.
        assertRoom(main, R.id.btn_audit_find, RoomActivity.CALL_TYPE_RONDOM, RoomActivity.SEARCHTYPE_DEFAULT);
    }

    /** Signs in through the app's login request a Facebook user who has set up the profile, stored as LoginActivity stores it. */
    private static Backend.User signIn(Backend backend, String facebookId) {
        // The first login only makes the backend create the user for this id; its stored answer is
        // replaced by the second login, sent after user_not_exist is set to "0".
        login(backend, facebookId);
        Backend.User u = backend.userByThird("2", facebookId);
        u.user_not_exist = "0";
        login(backend, facebookId);
        return u;
    }

    private static void login(Backend backend, String facebookId) {
        // Clearing the user first makes the wait below end on this login's answer, not on a user
        // left over from an earlier call.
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
    private static MainActivity land() {
        // With isFirst false the splash treats this as a later launch.
        PreferencesUtil.setPreferences(app(), "isFirst", false);
        SplashActivity splash = AppDriver.launch(SplashActivity.class);
        // The empty loop keeps granting permission requests until answerPermissions reports that
        // none remain.
        while (AppDriver.answerPermissions(splash, true)) {
        }
        AppDriver.waitFor(() -> DataCenter.getRunParams() != null);
        // The cast fails if the splash routed anywhere other than MainActivity.
        MainActivity main = (MainActivity) AppDriver.follow();
        AppDriver.settle();
        return main;
    }

    /** land() with run params changed (name, value pairs) on the backend for this launch only. */
    private static MainActivity landWith(Backend backend, String... params) {
        // A deep copy is taken so the finally block can write back each changed name's earlier
        // value, even when land() throws.
        JsonObject saved = backend.runParams.deepCopy();
        try {
            // Params come as name, value pairs: ("android_need_update", "1") sets one property,
            // and an odd count fails on the last name's missing value.
            for (int i = 0; i < params.length; i += 2) {
                backend.runParams.addProperty(params[i], params[i + 1]);
            }
            return land();
        } finally {
            for (int i = 0; i < params.length; i += 2) {
                backend.runParams.add(params[i], saved.get(params[i]));
            }
        }
    }

    private static void assertRoom(MainActivity main, int button, int type, int searchType) {
        DataCenter.getMap().clear();
        main.findViewById(button).performClick();
        assertEquals(RoomActivity.class.getName(), nextScreen());
        // The call type, the search type and an empty third value are read back from the keys the
        // app writes them under.
        assertEquals(type, DataCenter.getMap().get("007"));
        assertEquals(searchType, DataCenter.getMap().get("008"));
        assertEquals("", DataCenter.getMap().get("009"));
    }

    /** The class of the next activity of this app started (the system's permission dialog passed over). */
    private static String nextScreen() {
        Intent next;
        do {
            // Intents without a component are passed over; the method returns null once the queue
            // is empty.
            next = shadowOf(app()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    private static Backend.Tag tag(String code, String color) {
        // Gson parses the single-quoted literal leniently; code and color are spliced in raw, so a
        // value containing a quote would break it.
        return GsonUtil.getGson().fromJson("{tag_code:'" + code + "',tag_color:'" + color + "'}", Backend.Tag.class);
    }

    private static String article(MainActivity main, int button) {
        // The balance is the text of the tximg_article view inside the given button.
        return ((TextView) main.findViewById(button).findViewById(R.id.tximg_article)).getText().toString();
    }

    private static Fragment shown(MainActivity main) {
        AppDriver.idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.ly_main_content);
    }
}
