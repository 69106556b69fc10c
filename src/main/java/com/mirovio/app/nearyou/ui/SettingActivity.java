/*
 * Settings screen that sends each tapped menu row to another screen or action. Personal info,
 * feedback and the agreement open their own screens, and the rate row opens the app's own store
 * page. The logout button ends both chat sessions and restarts at login. Of the lifecycle hooks,
 * only init has a body, which sets the title.
 */
package com.mirovio.app.nearyou.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.BindString;
import butterknife.OnClick;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.util.RongIMUtil;

//设置界面
public class SettingActivity extends BaseActivity {
    @BindString(R.string.menu_set)
    String setting;

    @Override
    public int layoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void loadParams() {

    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @OnClick({R.id.nav_personal_info,
            R.id.nav_evaluate,
            R.id.nav_feedback,
            R.id.nav_agreement,
            R.id.btn_loginout})
    void onClick(View view){
        switch (view.getId()){
            case R.id.nav_personal_info:
                startAct(PersonalInfoActivity.class);
                break;
            case R.id.nav_evaluate:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market: scheme with the package name taken from context targets this app's
                // own store listing.
                intent.setData(Uri.parse("market://details?id="+context.getPackageName()));
                startActivity(intent);
                break;
            case R.id.nav_feedback:
                startAct(FeedBackActivity.class);
                break;
            case R.id.nav_agreement:
                // The value is put before startAct, the same order the tr_detail hand-off in this
                // package uses.
                putParam("from_type",1);
                startAct(AgreementActivity.class);
                break;
            case R.id.btn_loginout:
                // Logout runs in this order: the NIM session is logged out, the cached user is
                // cleared and the Rong connection is dropped, all before login starts. The
                // NEW_TASK plus CLEAR_TASK flags start login in a fresh task with the old
                // activities removed, so Back cannot return to signed-in screens.
                NIMClient.getService(AuthService.class).logout();
                DataCenter.setUser(null);
                RongIMUtil.disconnect();
                startAct(LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK, Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
        }
    }

    @Override
    public void init() {
        initTitle(setting);
    }

    @Override
    public void refreshData() {

    }


}
