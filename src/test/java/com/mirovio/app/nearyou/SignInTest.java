/*
 * Drives sign-in and first-run profile setup from the splash screen, with the tests playing the
 * outside apps. askWeChat makes WeChat look installed and captures the app's SendAuth request.
 * weChatAnswers sends WeChat's reply back through its SDK from a context posing as the WeChat
 * package, and the Facebook test builds the login activity's result by reflection. Each test
 * checks what the backend stored and where the app goes next. loginScreen has to run before the
 * sign-in taps, and newUser signs a user in directly for the profile tests.
 */
package com.mirovio.app.nearyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.internal.FacebookInitProvider;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.User;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.HttpsDao;
import com.mirovio.app.nearyou.share.ShareKey;
import com.mirovio.app.nearyou.ui.AddUserInfoActivity;
import com.mirovio.app.nearyou.ui.LoginActivity;
import com.mirovio.app.nearyou.ui.SplashActivity;
import com.mirovio.app.nearyou.ui.main.MainActivity;
import com.mirovio.app.nearyou.util.GsonUtil;
import com.mirovio.app.nearyou.util.PreferencesUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.weigan.loopview.LoopView;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

import io.rong.imlib.RongIMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/**
 * The fixed screen qualifiers set the density in which the age wheel's drag distance is measured.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignInTest {

    /**
     * WeChat's code C1 yields a backend user with third-party type "1", id "wx_C1" and nickname
     * "WeChat C1". DataCenter and NIM both hold that user's id, login finishes, and
     * AddUserInfoActivity follows.
     */
    @Test
    public void weChatSignInCreatesTheUserAndOpensProfileSetup() throws Exception {
        Backend backend = AppDriver.backend();
        LoginActivity login = loginScreen();
        AppDriver.screenshot(login, "signin_login");
        weChatAnswers(askWeChat(login), 0, "C1");
        // Steps into the activity that the SDK's send started.
        AppDriver.follow();
        AppDriver.waitFor(() -> login.isFinishing());
        Backend.User user = backend.userByThird("1", "wx_C1");
        assertNotNull(user);
        assertEquals("WeChat C1", user.nick_name);
        assertEquals(user.user_id + "", DataCenter.getUserId());
        assertEquals(DataCenter.getUserId(), NIMClient.getCurrentAccount());
        Activity add = AppDriver.follow();
        assertTrue(add instanceof AddUserInfoActivity);
        AppDriver.screenshot(add, "signin_add_user_info");
    }

    /**
     * A denied WeChat reply with no code shows the loginfailed toast. It creates no backend user,
     * leaves DataCenter without a user and keeps the login screen open.
     */
    @Test
    public void aRefusedWeChatSignInShowsLoginFailedAndPostsNothing() {
        Backend backend = AppDriver.backend();
        LoginActivity login = loginScreen();
        int users = backend.users().size();
        weChatAnswers(askWeChat(login), BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        AppDriver.follow();
        // Idling lets the reply's toast appear.
        AppDriver.idle();
        assertEquals(login.getString(R.string.loginfailed), ShadowToast.getTextOfLatestToast());
        assertEquals(users, backend.users().size());
        assertNull(DataCenter.getUser());
        assertFalse(login.isFinishing());
    }

    /**
     * A Facebook login for "fb7" yields a user with third-party type "2" and the profile's full
     * name as nickname, then opens profile setup.
     */
    @Test
    public void facebookSignInCreatesTheUserAndOpensProfileSetup() throws Exception {
        Backend backend = AppDriver.backend();
        // Android creates the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        LoginActivity login = loginScreen();
        login.findViewById(R.id.iv_login_facebook).performClick();
        Intent toFacebook = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), toFacebook.getComponent().getClassName());

        // Plays Facebook: the Graph API's profile of the account, and its login activity's answer.
        Profile.setCurrentProfile(new Profile("fb7", "Ann", null, "Lee", "Ann Lee", null));
        // The request from the LoginFragment extra goes back inside the result, paired with the
        // issued token.
        Parcelable request = toFacebook.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("tok7", FacebookSdk.getApplicationId(), "fb7",
                Arrays.asList("publish_actions"), null, null, null, null, null);
        // LoginClient.Result.createTokenResult is reached by reflection, with setAccessible so it
        // can be invoked.
        Method ok = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        ok.setAccessible(true);
        Intent answer = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) ok.invoke(null, request, token));
        // The result arrives on the login screen as if FacebookActivity had returned RESULT_OK.
        shadowOf(login).receiveResult(toFacebook, Activity.RESULT_OK, answer);

        AppDriver.waitFor(() -> login.isFinishing());
        Backend.User user = backend.userByThird("2", "fb7");
        assertEquals("Ann Lee", user.nick_name);
        assertEquals(user.user_id + "", DataCenter.getUserId());
        assertTrue(AppDriver.follow() instanceof AddUserInfoActivity);
    }

    /**
     * A new user takes a photo (camera, then crop) and fills in nickname, age bracket and gender.
     * The backend then stores nickname "Mia", birthday "4", gender "1", an avatar matching an
     * uploaded url, and user_not_exist "0". The main screen connects the IM under the user's id,
     * and a later Splash launch goes straight to it.
     */
    @Test
    public void profileSetupUploadsThePhotoPostsTheProfileAndOpensMain() throws Exception {
        Backend backend = AppDriver.backend();
        int id = newUser("fb30");
        // The FileProvider is set up by hand so the camera and crop output Uris resolve.
        Robolectric.setupContentProvider(FileProvider.class);
        AddUserInfoActivity add = AppDriver.launch(AddUserInfoActivity.class);

        // The photo: camera, then crop, each played as the other app would answer.
        add.findViewById(R.id.img_head_img).performClick();
        AppDriver.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photograph).performClick();
        // Grants the camera permission; answerPermissions returns true only because a request was
        // pending.
        assertTrue(AppDriver.answerPermissions(add, true));
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes 640×480; the crop then writes 300×300.
        writeJpeg(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 640, 480);
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        writeJpeg(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 300, 300);
        shadowOf(add).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload's loading dialog closes when the reply comes.
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        ((EditText) add.findViewById(R.id.ed_nickname_add)).setText("Mia");
        add.findViewById(R.id.tv_age).performClick();
        AppDriver.idle();
        LoopView wheel = ShadowDialog.getLatestDialog().findViewById(R.id.loop_view);
        drag(wheel, 2 * 64); // two rows of 64 px (16sp at xhdpi) down the list: the fifth bracket, index 4
        assertEquals("27 yrs--32 yrs", ((TextView) add.findViewById(R.id.tv_age)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        AppDriver.screenshot(add, "signin_profile_filled");
        add.findViewById(R.id.rb_male).performClick();
        add.findViewById(R.id.btn_add_info).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(add::isFinishing);

        Backend.User user = backend.user(id);
        assertEquals("Mia", user.nick_name);
        // The birthday field holds the bracket's index, 4, not its label.
        assertEquals("4", user.birthday);
        assertEquals("1", user.gender);
        assertTrue(backend.records("UPLOAD_RESOUCE").stream().anyMatch(r -> r.get("upload_media_url").equals(user.avatar_url)));
        assertEquals("0", user.user_not_exist);
        assertTrue(AppDriver.follow() instanceof MainActivity);
        // The main screen connects the IM with the token the sign-in gave.
        AppDriver.waitFor(() -> String.valueOf(id).equals(RongIMClient.getInstance().getCurrentUserId()));
        // A later launch finds the profile set up and goes to the main screen.
        assertEquals("Mia", DataCenter.getUser().getNickName());
        // With isFirst false, the empty loop grants each permission request Splash makes until
        // none is pending.
        PreferencesUtil.setPreferences(AppDriver.app(), "isFirst", false);
        SplashActivity splash = AppDriver.launch(SplashActivity.class);
        while (AppDriver.answerPermissions(splash, true)) {
        }
        assertTrue(AppDriver.follow() instanceof MainActivity);
    }

    /**
     * A whitespace-only nickname counts as empty: its toast shows, the USER_AMEND answer count
     * stays the same and the screen stays open.
     */
    @Test
    public void anEmptyNicknameShowsItsToastAndPostsNothing() {
        Backend backend = AppDriver.backend();
        newUser("fb31");
        AddUserInfoActivity add = AppDriver.launch(AddUserInfoActivity.class);
        long amends = backend.answered("USER_AMEND");
        ((EditText) add.findViewById(R.id.ed_nickname_add)).setText("  ");
        add.findViewById(R.id.btn_add_info).performClick();
        AppDriver.idle();
        // Idling and settling mean that any request the click made would already have been
        // answered and counted.
        AppDriver.settle();
        assertEquals(add.getString(R.string.nickname_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(amends, backend.answered("USER_AMEND"));
        assertFalse(add.isFinishing());
    }

    /** A new user signed in through the app's login request, stored as the app stores it. */
    private static int newUser(String facebookId) {
        // Uses third-party type "2", the same type the Facebook sign-in is looked up under, with
        // nickname "New " plus the id.
        HttpsDao.login("2", facebookId, "New " + facebookId, "", "1", "", new BaseAsyncHttpResponseHandler(true) {
            @Override
            public void success(String data) {
                DataCenter.setUser(GsonUtil.getGson().fromJson(data, User.class));
            }
        });
        AppDriver.waitFor(() -> DataCenter.getUser() != null);
        // The backend's user id, once the handler has stored the user.
        return DataCenter.getUser().getUser_id();
    }

    /** Writes a photo where the app's Uri points, as the camera or crop app would. */
    private static void writeJpeg(Uri uri, int width, int height) throws Exception {
        // try-with-resources closes the stream, so the file is complete before the result is
        // delivered.
        try (OutputStream out = AppDriver.app().getContentResolver().openOutputStream(uri)) {
            // A single solid colour, compressed as JPEG at quality 90.
            Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            photo.eraseColor(0xff4db09d);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A slow finger drag up by dy pixels on the view. */
    private static void drag(View view, int dy) {
        // Starts at the view's vertical centre; a positive dy moves the finger up.
        int y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Event times of 0, 1000 and 2000 ms spread the drag over two seconds.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 10, y - dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, y - dy, 0));
        // Idling runs what the wheel posted after the lift.
        AppDriver.idle();
    }

    /** A signed-out app after its start: Splash fetches the run params and routes to Login. */
    private static LoginActivity loginScreen() {
        // With isFirst false and both permissions granted, Splash goes on to fetch the run params.
        PreferencesUtil.setPreferences(AppDriver.app(), "isFirst", false);
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.launch(SplashActivity.class);
        // Once the run params are stored, follow returns the LoginActivity that Splash started.
        AppDriver.waitFor(() -> DataCenter.getRunParams() != null);
        return (LoginActivity) AppDriver.follow();
    }

    /** With WeChat installed, taps its icon: the app's SendAuth request, as WeChat receives it. */
    private static SendAuth.Req askWeChat(LoginActivity login) {
        // Registering a package named com.tencent.mm makes WeChat appear installed to the app.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(AppDriver.app().getPackageManager()).installPackage(weChat);
        login.findViewById(R.id.iv_login_wechat).performClick();
        // The tap's started intent must target the WeChat package; its extras rebuild the request.
        Intent req = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        SendAuth.Req auth = new SendAuth.Req(req.getExtras());
        assertEquals("snsapi_userinfo", auth.scope);
        return auth;
    }

    /** Plays the WeChat app: it answers the app's WXEntryActivity (errCode 0 with a code when granted). */
    private static void weChatAnswers(SendAuth.Req req, int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // The state is copied from the request, as WeChat echoes it.
        resp.state = req.state;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = AppDriver.app().getPackageName();
        args.bundle = new Bundle();
        // The bundle carries the serialized response plus the SDK's message token.
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // content is the sendresp URI with the app's WeChat app id.
        args.content = "weixin://sendresp?appid=" + ShareKey.getInstace().getWXAppID();
        // The wrapper reports WeChat's package name, so the message is sent as if from
        // com.tencent.mm.
        Context weChatApp = new ContextWrapper(AppDriver.app()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // send has to return true for the reply to count as delivered.
        assertTrue(MMessageActV2.send(weChatApp, args));
    }
}
