/*
 * Signs the user in through a WeChat, Facebook or Twitter account, then registers the session with
 * the app server and the NetEase IM service. A button tap asks ShareHelper for that platform's
 * model and calls login, and the platform's answer comes back through onComplete or onFailure.
 * onComplete turns a WeChat or Facebook answer into profile fields for postLogin. postLogin stores
 * the server's reply in DataCenter, then opens the next screen and finishes this one. The helper
 * needs this activity's create, result and destroy calls, which the overrides forward.
 */
package com.mirovio.app.nearyou.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Profile;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.GApplication;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.User;
import com.mirovio.app.nearyou.interfaces.IBaseCallBack;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.HttpsDao;
import com.mirovio.app.nearyou.share.ICallBack;
import com.mirovio.app.nearyou.share.ShareHelper;
import com.mirovio.app.nearyou.share.ShareKey;
import com.mirovio.app.nearyou.share.modles.TwitterShareModle;
import com.mirovio.app.nearyou.share.modles.WechatShareModle;
import com.mirovio.app.nearyou.ui.main.MainActivity;
import com.mirovio.app.nearyou.util.LogUtil;
import com.mirovio.app.nearyou.util.QRCodeUtil;
import com.mirovio.app.nearyou.util.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ICallBack {

    /**
     * Also the key for this activity's ShareHelper instance.
     */
    private final String TAG = LoginActivity.class.getName();
    private ImageView iv_login_wechat, iv_login_facebook, iv_login_twitter;
    private TextView tv_login_server;
    private ShareHelper helper = ShareHelper.getInstanceByActivityName(TAG);

    @Override
    public int layoutId() {
        return R.layout.activity_login;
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
        iv_login_wechat = (ImageView) f(R.id.iv_login_wechat);
        iv_login_twitter = (ImageView) f(R.id.iv_login_twitter);
        iv_login_facebook = (ImageView) f(R.id.iv_login_facebook);
        tv_login_server = (TextView) f(R.id.tv_login_server);
    }

    @Override
    public void setListener() {
        iv_login_wechat.setOnClickListener(this);
        iv_login_facebook.setOnClickListener(this);
        iv_login_twitter.setOnClickListener(this);
    }

    @Override
    public void preSetContenView(Bundle savedInstanceState) {
        super.preSetContenView(savedInstanceState);
        helper.preSetContentView(savedInstanceState, this, ShareKey.getInstace(), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        helper.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void init() {
        helper.onCreate(this);
        setStatusBar(0);
        // Only the second string becomes a link, since both spans run from the length of privacy
        // to the end. If privacy had 12 characters and privacy_e 8, the clickable, recoloured
        // range would be 12 to 20.
        SpannableString span = new SpannableString(getString(R.string.privacy) + getString(R.string.privacy_e));
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // from_type 1 is put as a parameter before AgreementActivity starts.
                putParam("from_type", 1);
                startActWithAni(AgreementActivity.class);
            }
        }, getString(R.string.privacy).length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_color_white)), getString(R.string.privacy).length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        tv_login_server.setText(span);
        // A transparent highlight keeps the tapped link from showing a coloured background.
        tv_login_server.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
        tv_login_server.setMovementMethod(LinkMovementMethod.getInstance());


    }

    @Override
    public void refreshData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helper.onDestroy();
    }

    /**
     * Sends the platform profile to the server; loginType is "1" for WeChat and "2" for Facebook,
     * as passed by onComplete. onFinish closes the loading dialog that onComplete opened, whatever
     * the outcome.
     */
    private void postLogin(String loginType, String unionid, String nickName, String avatar, String gender, String city) {
        HttpsDao.login(loginType, unionid, nickName, avatar, gender, city, new BaseAsyncHttpResponseHandler(true) {
            @Override
            public void success(String JsonData) throws JSONException {
                User user = getGson().fromJson(JsonData, User.class);
                // The user is stored before either screen opens, so DataCenter already holds it
                // when the next activity starts.
                DataCenter.setUser(user);
                if ("1".equals(user.getUser_not_exist())) {//第一次登录--未保存用户信息
                    startAct(AddUserInfoActivity.class);
                } else {
                    startAct(MainActivity.class);
                }
                QRCodeUtil.downLoadSharePic(DataCenter.getRunParams().getAppSharePicUrl());
                // This screen finishes right after starting the next one, so Back from there does
                // not return to login.
                finish();

                LogUtil.i("test_im", "is main:" + inMainProcess());

                // The IM login uses the user id as the account and face_token as the token. The
                // returned future is only logged, not awaited, so its outcome does not affect
                // navigation.
                AbortableFuture<LoginInfo> infoAbortableFuture =
                        NIMClient.getService(AuthService.class).login(new LoginInfo(DataCenter.getUser().getUser_id() + "", DataCenter.getUser().getFace_token()));
                Log.d("222222", "success: "+infoAbortableFuture);

            }

            @Override
            public void failuer() {
                super.failuer();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dimissDialog();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_wechat:
                loginWechat();
                break;
            case R.id.iv_login_twitter:
                loginTwitter();
                break;
            case R.id.iv_login_facebook:
                loginFacebook();
                break;
        }
    }

    private void loginWechat() {
        helper.getShareModle(ShareHelper.PLATFORM_WECHAT).login();
    }

    private void loginTwitter() {
        helper.getShareModle(ShareHelper.PLATFORM_TWITTER).login();
    }

    private void loginFacebook() {
        helper.getShareModle(ShareHelper.PLATFORM_FACEBOOK).login();
    }

    @Override
    public void onComplete(Object result, int actType, String platformName, int platformValue) {
        // result's type depends on the platform, a SendAuth.Resp for WeChat or a Profile for
        // Facebook, and the casts rely on that pairing.
        if (platformValue == ShareHelper.PLATFORM_WECHAT) {
            SendAuth.Resp res = (SendAuth.Resp) result;
            showLoading();
            // The WeChat auth response is exchanged for a JSON user-info string in a callback; its
            // unionid, nickname, headimgurl, sex and city fill postLogin's parameters.
            helper.getShareModle(ShareHelper.PLATFORM_WECHAT, WechatShareModle.class)
                    .getWeiXinUserInfo(res, new IBaseCallBack<Void, String>() {
                        @Override
                        public Void onCallBack(String userInfo) {
                            li("test", "wechat:" + userInfo);

                            try {
                                JSONObject jsonObject = new JSONObject(userInfo);
                                postLogin("1", jsonObject.getString("unionid"),
                                        jsonObject.getString("nickname"),
                                        jsonObject.getString("headimgurl"),
                                        jsonObject.getString("sex"),
                                        jsonObject.getString("city"));
                            } catch (JSONException e) {
                                // If any of those keys is absent, getString throws and no login
                                // request is sent.
                                e.printStackTrace();
                            }

                            return null;
                        }
                    });
        } else if (platformValue == ShareHelper.PLATFORM_FACEBOOK) {
            Profile profile = (Profile) result;
            showLoading();
            // Facebook gives no gender or city here, so gender is sent as "1" and city empty; the
            // avatar is the profile picture URI at 320 by 320.
            postLogin("2", profile.getId(),
                    profile.getName(),
                    profile.getProfilePictureUri(320, 320).toString(),
                    "1", "");

        } else if (platformValue == ShareHelper.PLATFORM_TWITTER) {
            helper.getShareModle(ShareHelper.PLATFORM_TWITTER, TwitterShareModle.class)
                    .getUserInfo(new IBaseCallBack<Void, Object>() {
                        @Override
                        public Void onCallBack(Object userInfo) {
                            return null;
                        }
                    });

        }

    }

    @Override
    public void onCancel(Object result, int actType, String message, String platformName, int platformValue) {

    }

    @Override
    public void onFailure(Object result, int actType, String message, String platformName, int platformValue) {
        // Every platform failure shows the same toast; cancel does nothing.
        showToastLong(R.string.loginfailed);
    }

    /**
     * A process's default name equals the package name, so this is true only in the app's main
     * process; postLogin only logs the result.
     */
    public boolean inMainProcess() {
        String packageName = getPackageName();
        String processName = SystemUtil.getProcessName(this);
        return packageName.equals(processName);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back finishes every activity through GApplication instead of returning to an earlier
        // screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            GApplication.finishAllActivity();
        }
        // Back is consumed here; other keys, such as volume, get the default handling.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }

}
