/*
 * Exercise the profile screens, settings, labels, feedback, agreement, FAQ and VIP application.
 * Each test signs in a fresh user through the app's login request, works a screen, and checks the
 * backend's stored user or its records and DataCenter's user. Screens opened by taps are entered
 * with AppDriver.follow, and their results are handed back to the opener with receiveResult, as
 * the system would. meTab builds MainActivity as a controller on its Me tab, so a test can pause
 * and resume it to see the refreshed user. The agreement and FAQ pages need run params, which
 * fetchRunParams loads as the splash does.
 */
package com.mirovio.app.nearyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.RunParamsBean;
import com.mirovio.app.nearyou.entity.User;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.HttpsDao;
import com.mirovio.app.nearyou.ui.AddLabelActivity;
import com.mirovio.app.nearyou.ui.AgreementActivity;
import com.mirovio.app.nearyou.ui.EditNickNameActivity;
import com.mirovio.app.nearyou.ui.FQAActivity;
import com.mirovio.app.nearyou.ui.FeedBackActivity;
import com.mirovio.app.nearyou.ui.LoginActivity;
import com.mirovio.app.nearyou.ui.PersonalInfoActivity;
import com.mirovio.app.nearyou.ui.SettingActivity;
import com.mirovio.app.nearyou.ui.VipAuthActivity;
import com.mirovio.app.nearyou.ui.main.MainActivity;
import com.mirovio.app.nearyou.util.GsonUtil;
import com.mirovio.app.nearyou.widgets.CusEdit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.zhy.view.flowlayout.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest {

    @Test
    public void newNicknameIsStoredAndShown() throws Exception {
        User me = signIn("Nick");
        Activity setting = AppDriver.launch(SettingActivity.class);
        setting.findViewById(R.id.nav_personal_info).performClick();
        PersonalInfoActivity info = (PersonalInfoActivity) AppDriver.follow();
        // The account row shows the user id, and the sex row shows male for the sex value signIn
        // sends.
        assertEquals(String.valueOf(me.getUser_id()), nav(info, R.id.nav_account));
        assertEquals(info.getString(R.string.male), nav(info, R.id.nav_sex));

        info.findViewById(R.id.nav_nickname).performClick();
        EditNickNameActivity edit = (EditNickNameActivity) AppDriver.follow();
        EditText name = edit.findViewById(R.id.ed_nickname);
        // Whitespace alone counts as empty: the save is refused with a toast and the screen stays
        // open.
        name.setText("   ");
        shadowOf(edit).clickMenuItem(R.id.menu_save_nickname);
        assertEquals(edit.getString(R.string.nickname_can_not_empty), ShadowToast.getTextOfLatestToast());
        // The name is trimmed before saving, so "  Nicole " is stored and shown as "Nicole".
        name.setText("  Nicole ");
        shadowOf(edit).clickMenuItem(R.id.menu_save_nickname);
        AppDriver.waitFor(edit::isFinishing);
        assertEquals("Nicole", AppDriver.backend().user(me.getUser_id()).nick_name);
        assertEquals("Nicole", DataCenter.getUser().getNickName());
        // The edit screen's result code and intent are handed back to the info screen, which
        // updates its nickname row from them.
        shadowOf(info).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Nicole", nav(info, R.id.nav_nickname));
        shot(info, "profile-personal-info");
    }

    @Test
    public void croppedAvatarIsUploadedAndStored() throws Exception {
        User me = signIn("Ava");
        PersonalInfoActivity info = AppDriver.launch(PersonalInfoActivity.class);
        pickPhoto(info, R.id.nav_head);
        AppDriver.waitFor(() -> !DataCenter.getUser().getAvatar_url().isEmpty());
        String url = AppDriver.backend().user(me.getUser_id()).avatar_url;
        // The uploaded avatar's URL names the user id and a number, and ends in .png.
        assertTrue(url, url.matches(".*/uploads/u" + me.getUser_id() + "-\\d+\\.png"));
        assertEquals(url, DataCenter.getUser().getAvatar_url());
    }

    /** Taps target, picks from the album, lets the crop write a photo and hands back the results. */
    private static void pickPhoto(Activity activity, int target) throws Exception {
        // The order is fixed: the photo dialog, its album option, the permission grant, a pick
        // result with a media URI, then the crop that the app starts with an output file.
        activity.findViewById(target).performClick();
        AppDriver.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_from_album).performClick();
        AppDriver.answerPermissions(activity, true);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 300x300 bitmap filled with one opaque color stands as the crop's output and is written
        // as JPEG to the file the crop intent names.
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3399ff);
        try (FileOutputStream stream = new FileOutputStream(new File(out.getPath()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // The crop result carries no data, so the app must read the picture from its own output
        // file.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
    }

    @Test
    public void labelsAreStoredAndShownOnTheMeTab() throws Exception {
        User me = signIn("Label");
        ActivityController<MainActivity> main = meTab();
        main.get().findViewById(R.id.tv_add_label).performClick();
        Activity add = AppDriver.follow();
        CusEdit label = add.findViewById(R.id.ed_label);
        label.setText("Hiking");
        // Each Done turns the field's text into a chip.
        label.onEditorAction(EditorInfo.IME_ACTION_DONE);
        label.setText("Chess");
        label.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // DEL on the empty field takes the last chip away
        label.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
        // Text still in the field when submitting is sent as a tag: Hiking and Jazz are stored,
        // Chess having been deleted.
        label.setText("Jazz");
        shot(add, "profile-add-label");
        add.findViewById(R.id.btn_label_submit).performClick();
        AppDriver.waitFor(add::isFinishing);
        List<Backend.Tag> tags = AppDriver.backend().user(me.getUser_id()).tags;
        assertEquals("Hiking Jazz", tags.get(0).tag_code + " " + tags.get(1).tag_code);
        assertEquals(2, tags.size());

        // Pausing and resuming makes the Me tab fetch the user again; two tags give three
        // children, with Jazz at index 1.
        main.pause().resume();
        FlowLayout flow = main.get().findViewById(R.id.flowlayout);
        AppDriver.waitFor(() -> flow.getChildCount() == 3);
        assertEquals("Jazz", ((TextView) flow.getChildAt(1)).getText().toString());
        shot(main.get(), "profile-me-labels");
    }

    @Test
    public void labelsAreCappedAtThirtyCharactersAndFive() {
        User me = signIn("Cap");
        Activity add = AppDriver.launch(AddLabelActivity.class);
        CusEdit label = add.findViewById(R.id.ed_label);
        TextView left = add.findViewById(R.id.tv_add_text_num);
        FlowLayout chips = add.findViewById(R.id.flow_layout);
        label.setText("abcdefghijklmnopqrstuvwxyz");
        label.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The counter counts characters across all chips against 30: 30 - 26 letters leaves 4.
        assertEquals("4", left.getText().toString());
        label.setText("0123456789");
        // Typing is cut to the 4 characters left, so "0123456789" becomes "0123".
        assertEquals("0123", label.getText().toString());
        label.onEditorAction(EditorInfo.IME_ACTION_DONE);
        label.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
        label.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
        // Two DELs on the empty field remove both chips, giving all 30 characters back.
        assertEquals("30", left.getText().toString());
        for (String tag : new String[]{"a", "b", "c", "d", "e", "f"}) {
            label.setText(tag);
            label.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        // Six tags are entered, but only five chips are made; the sixth, "f", is dropped.
        assertEquals(5, chips.getChildCount());
        add.findViewById(R.id.btn_label_submit).performClick();
        AppDriver.waitFor(add::isFinishing);
        assertEquals("e", AppDriver.backend().user(me.getUser_id()).tags.get(4).tag_code);
        assertEquals(5, AppDriver.backend().user(me.getUser_id()).tags.size());
    }

    @Test
    public void rateOpensTheMarketAndLogoutGoesBackToLoginWithNoUser() throws Exception {
        User me = signIn("Bye");
        // Logging in to NIM first lets the test check that logout clears that account as well.
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(me.getUser_id()), me.getFace_token()));
        ActivityController<MainActivity> main = meTab();
        main.get().findViewById(R.id.lv_setting).performClick();
        Activity setting = AppDriver.follow();
        shot(setting, "profile-settings");
        click(setting, R.id.nav_evaluate);
        // Rating opens the market page for the app's own package.
        assertEquals("market://details?id=" + setting.getPackageName(), shadowOf(setting).getNextStartedActivity().getDataString());
        setting.findViewById(R.id.btn_loginout).performClick();
        assertNull(DataCenter.getUser());
        assertNull(NIMClient.getCurrentAccount());
        assertNull(RongIMClient.getInstance().getCurrentUserId());
        // Login starts a new task, so Back does not return to the signed-out settings and Me tab
        Intent next = shadowOf(setting).peekNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Equality requires exactly these two flags on the login intent and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void emptyFeedbackIsRefusedAndSentFeedbackStored() throws Exception {
        User me = signIn("Feed");
        Activity feedback = AppDriver.launch(FeedBackActivity.class);
        EditText content = feedback.findViewById(R.id.ed_content);
        content.setText("   ");
        // A blank message is refused with a toast before any request is sent.
        click(feedback, R.id.btn_send);
        assertEquals(feedback.getString(R.string.content_enpty), ShadowToast.getTextOfLatestToast());
        content.setText("Calls drop");
        // The counter shows characters left of 200: "Calls drop" has 10, leaving 190.
        assertEquals("190", ((TextView) feedback.findViewById(R.id.tv_text_num)).getText().toString());
        shot(feedback, "profile-feedback");
        feedback.findViewById(R.id.btn_send).performClick();
        AppDriver.waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> sent = AppDriver.backend().records("APP_OPINION");
        // The newest APP_OPINION record is the one this send stored.
        Map<String, String> last = sent.get(sent.size() - 1);
        assertEquals("Calls drop", last.get("opinion"));
        assertEquals(String.valueOf(me.getUser_id()), last.get("user_id"));
    }

    @Test
    public void agreementFromTheMeTabLoadsItsPageAndAgreeOpensVipApplication() throws Exception {
        signIn("Agree");
        // The agreement page's URL comes from the run params, so they are loaded before the Me tab
        // opens.
        fetchRunParams();
        ActivityController<MainActivity> main = meTab();
        main.get().findViewById(R.id.nav_apply_vip_me).performClick();
        AgreementActivity agreement = (AgreementActivity) AppDriver.follow();
        WebView web = agreement.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(AppDriver.backend().baseUrl() + "files/agreement.html", url);
        // The URL is also opened directly, to show the backend serves a non-empty page at it.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(page.readAllBytes().length > 0);
        }
        shot(agreement, "profile-agreement");
        agreement.findViewById(R.id.btn_agree).performClick();
        assertTrue(agreement.isFinishing());
        VipAuthActivity vip = (VipAuthActivity) AppDriver.follow();
        // the application's menu shows the agreement again, read only
        shadowOf(vip).clickMenuItem(R.id.menu_agree);
        assertEquals(View.GONE, AppDriver.follow().findViewById(R.id.btn_agree).getVisibility());
    }

    @Test
    public void faqLoadsItsPageAndWithoutRunParamsOnlyWarns() {
        signIn("Faq");
        ActivityController<MainActivity> main = meTab();
        main.get().findViewById(R.id.nav_qa_me).performClick();
        Activity faq = AppDriver.follow();
        // Without run params the FAQ loads no page and only shows the expected toast.
        assertNull(shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("地址获取失败", ShadowToast.getTextOfLatestToast());

        fetchRunParams();
        // Relaunched once the run params are stored, the FAQ loads its page with the agree button
        // hidden.
        faq = AppDriver.launch(FQAActivity.class);
        assertEquals(View.GONE, faq.findViewById(R.id.btn_agree).getVisibility());
        assertEquals(AppDriver.backend().baseUrl() + "files/faq.html", shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void vipApplicationIsStoredAndTheMeTabShowsInReview() throws Exception {
        User me = signIn("Vip");
        ActivityController<MainActivity> main = meTab();
        TextView status = main.get().findViewById(R.id.vipstatus);
        // Before applying, the status row shows the auth text.
        assertEquals(main.get().getString(R.string.auth), status.getText().toString());
        VipAuthActivity vip = AppDriver.launch(VipAuthActivity.class);

        // Submitting with no head picture is refused with a toast.
        click(vip, R.id.btn_submit);
        assertEquals(vip.getString(R.string.select_headimg), ShadowToast.getTextOfLatestToast());
        pickPhoto(vip, R.id.img_auth_head);
        vip.findViewById(R.id.img_auth_video).performClick();
        AppDriver.answerPermissions(vip, true);
        Activity recorder = AppDriver.follow();
        // The recorder's result is handed back to the application screen, which then shows a video
        // thumbnail.
        shadowOf(vip).receiveResult(recorder.getIntent(), shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        ImageView video = vip.findViewById(R.id.img_auth_video);
        AppDriver.waitFor(() -> video.getDrawable() != null);
        shot(vip, "profile-vip-auth");
        vip.findViewById(R.id.btn_submit).performClick();
        AppDriver.waitFor(vip::isFinishing);

        // The application sets the backend's anchor status to "0" and stores a record with a .png
        // picture and a .mp4 video.
        assertEquals("0", AppDriver.backend().user(me.getUser_id()).anchor_status);
        List<Map<String, String>> applied = AppDriver.backend().records("APPLY_RESULT");
        Map<String, String> last = applied.get(applied.size() - 1);
        assertTrue(last.get("pic_url").endsWith(".png") && last.get("video_url").endsWith(".mp4"));
        // Resuming the Me tab fetches the status again, which now shows the in-review text.
        main.pause().resume();
        AppDriver.waitFor(() -> main.get().getString(R.string.in_review).equals(status.getText().toString()));
    }

    /** A screenshot once a frame has been laid out. */
    private static void shot(Activity activity, String name) throws Exception {
        // Advancing the main looper 50 ms lets a frame be laid out before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        AppDriver.screenshot(activity, name);
    }

    /** A tap; the next one is taken once the main looper has run (ButterKnife's debouncing). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppDriver.idle();
    }

    private static String nav(Activity activity, int id) {
        // A nav row's value is the text of its tv_nav_dir child.
        return ((TextView) activity.findViewById(id).findViewById(R.id.tv_nav_dir)).getText().toString();
    }

    /** Signs a new user in through the app's login request and stores it as the app does. */
    private static User signIn(String name) {
        AppDriver.backend();
        // The nano time makes each call's third-party id new, so every call creates a separate
        // backend user.
        HttpsDao.login("2", "profile-" + name + System.nanoTime(), name, "", "1", "", new BaseAsyncHttpResponseHandler(true) {
            @Override
            public void success(String data) {
                DataCenter.setUser(GsonUtil.getGson().fromJson(data, User.class));
            }
        });
        AppDriver.waitFor(() -> DataCenter.getUser() != null);
        // This is the object DataCenter stores, so later changes the app makes to it show through
        // the returned user.
        return DataCenter.getUser();
    }

    /** The run params the splash screen fetches. */
    private static void fetchRunParams() {
        // The answer is stored with saveRunParams, as the splash does, and the wait ends once
        // DataCenter holds run params.
        HttpsDao.getUserConfig("", new BaseAsyncHttpResponseHandler(true) {
            @Override
            public void success(String data) {
                DataCenter.saveRunParams(GsonUtil.getGson().fromJson(data, RunParamsBean.class));
            }
        });
        AppDriver.waitFor(() -> DataCenter.getRunParams() != null);
    }

    /** The main screen on its Me tab, for the stored user. */
    private static ActivityController<MainActivity> meTab() {
        User me = DataCenter.getUser();
        // setup() takes the activity through create, start and resume, so the tab's views exist
        // before the tap.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.iv_main_me).performClick();
        // The Me tab's status view exists only once its fragment has been added, which is what the
        // wait checks.
        AppDriver.waitFor(() -> main.get().findViewById(R.id.vipstatus) != null);
        return main;
    }
}
