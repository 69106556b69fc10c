package com.mirovio.app.nearyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.Profile;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.FacebookSdk;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.ui.AddUserInfoActivity;
import com.mirovio.app.nearyou.ui.LoginActivity;
import com.mirovio.app.nearyou.ui.SplashActivity;
import com.mirovio.app.nearyou.util.PreferencesUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignInTest {

    @Test
    public void weChatSignInCreatesTheUserAndOpensProfileSetup() throws Exception {
        Backend backend = AppDriver.backend();
        LoginActivity login = loginScreen();
        AppDriver.screenshot(login, "signin_login");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(AppDriver.app().getPackageManager()).installPackage(weChat);

        login.findViewById(R.id.iv_login_wechat).performClick();
        Intent req = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        SendAuth.Req auth = new SendAuth.Req(req.getExtras());
        assertEquals("snsapi_userinfo", auth.scope);

        weChatAnswers(auth, "C1");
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
        Parcelable request = toFacebook.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("tok7", FacebookSdk.getApplicationId(), "fb7",
                Arrays.asList("publish_actions"), null, null, null, null, null);
        Method ok = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        ok.setAccessible(true);
        Intent answer = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) ok.invoke(null, request, token));
        shadowOf(login).receiveResult(toFacebook, Activity.RESULT_OK, answer);

        AppDriver.waitFor(() -> login.isFinishing());
        Backend.User user = backend.userByThird("2", "fb7");
        assertEquals("Ann Lee", user.nick_name);
        assertEquals(user.user_id + "", DataCenter.getUserId());
        assertTrue(AppDriver.follow() instanceof AddUserInfoActivity);
    }

    /** A signed-out app after its start: Splash fetches the run params and routes to Login. */
    private static LoginActivity loginScreen() {
        PreferencesUtil.setPreferences(AppDriver.app(), "isFirst", false);
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.launch(SplashActivity.class);
        AppDriver.waitFor(() -> DataCenter.getRunParams() != null);
        return (LoginActivity) AppDriver.follow();
    }

    /** Plays the WeChat app: it grants the sign-in and answers the app's WXEntryActivity with a code. */
    private static void weChatAnswers(SendAuth.Req req, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = req.state;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = AppDriver.app().getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        args.content = "weixin://sendresp?appid=" + req.transaction;
        Context weChatApp = new ContextWrapper(AppDriver.app()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        assertTrue(MMessageActV2.send(weChatApp, args));
    }
}
