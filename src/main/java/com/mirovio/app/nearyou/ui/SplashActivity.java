/*
 * Launch screen that decides where the app starts. It records OpenInstall wake-up data and seeds
 * the audit flags from cached run params. It then asks for phone-state and then storage
 * permission, re-running init after each grant and finishing on denial. Next it fires a config
 * request whose reply refreshes the cached params and the share picture. Finally it routes once to
 * the guide, login, profile completion or main screen, then finishes. DataCenter's
 * main-task-launching flag stays true from preOncreate until onDestroy.
 */
package com.mirovio.app.nearyou.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.RunParamsBean;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.HttpsDao;
import com.mirovio.app.nearyou.ui.main.MainActivity;
import com.mirovio.app.nearyou.util.PreferencesUtil;
import com.mirovio.app.nearyou.util.QRCodeUtil;
import com.mirovio.app.nearyou.util.SDCardUtil;
import com.mirovio.app.nearyou.util.SystemUtil;

import java.io.File;

import org.json.JSONException;

public class SplashActivity extends BaseActivity {
    /**
     * Stores the wake-up data under openInstallData each time OpenInstall reports it. The report
     * can come from the launch intent in loadParams or from a later intent in onNewIntent.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            //获取渠道数据
            PreferencesUtil.setPreferences(context,"openInstallData",appData.getData());
        }
    };
    @Override
    public int layoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void loadParams() {
        //获取渠道数据
        OpenInstall.getWakeUp(getIntent(),wakeUpAdapter);
    }

    @Override
    public void preOncreate(Bundle savedInstanceState) {
        super.preOncreate(savedInstanceState);
        // Set before the rest of creation runs, and reset in onDestroy, so the flag covers this
        // screen's whole life.
        DataCenter.setMainTaskLaunching(true);
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OpenInstall.getWakeUp(intent,wakeUpAdapter);
    }

    @Override
    public void init() {
        RunParamsBean runParamsBean = DataCenter.getRunParams();
        if (runParamsBean != null){
            // Cached params give isAuditPassed an immediate value (status code 1 means passed).
            // The success callback overwrites it if the server answers.
            DataCenter.isAuditPassed = runParamsBean.getAndroidStatusCode() == 1;
        }
        // isCome reads the stored int, defaulting to 1 when the audit passed and 0 otherwise. For
        // example, with no stored value and status code 1, isCome becomes 1.
        DataCenter.isCome = PreferencesUtil.getIntPreferences(this, "012", (int)(DataCenter.isAuditPassed ? 1 : 0));

        // Each missing permission stops init here, and onRequestPermissionsResult calls init again
        // after a grant. With both permissions missing, init runs three times: ask for phone
        // state, ask for storage, then proceed.
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE}, 10001);
            return;
        }
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10002);
            return;
        }
        // The channel comes from the UMENG_CHANNEL meta-data. The request is asynchronous, so the
        // routing below does not wait for its reply.
        HttpsDao.getUserConfig(SystemUtil.getAppMetaData(context, "UMENG_CHANNEL"), new BaseAsyncHttpResponseHandler(false) {
            @Override
            public void success(String JsonData) throws JSONException {
                RunParamsBean paramsBean = getGson().fromJson(JsonData,RunParamsBean.class);
                if(paramsBean != null) {
                    DataCenter.isAuditPassed = paramsBean.getAndroidStatusCode() == 1;
                    DataCenter.isCome = PreferencesUtil.getIntPreferences(SplashActivity.this, "012",DataCenter.isAuditPassed ? 1 : 0 );
                    String sharePicUrl = paramsBean.getAppSharePicUrl();
                    // Read before the new params replace the cached ones.
                    RunParamsBean cacheParams = DataCenter.getRunParams();
                    DataCenter.saveRunParams(paramsBean);
                    // The picture is downloaded when nothing was cached, when the URL changed, or
                    // when the URL matches but the file at the share-pic path is missing. Only a
                    // matching URL with the file present skips the download.
                    if (cacheParams == null){
                        QRCodeUtil.downLoadSharePic(paramsBean.getAppSharePicUrl());
                    }else {
                        String cachePicUrl = cacheParams.getAppSharePicUrl();
                        if (!sharePicUrl.equals(cachePicUrl)){
                            QRCodeUtil.downLoadSharePic(paramsBean.getAppSharePicUrl());
                        }else {
                            File file = new File(SDCardUtil.getSharePicPath(context));
                            if (!file.exists()){
                                QRCodeUtil.downLoadSharePic(paramsBean.getAppSharePicUrl());
                            }
                        }
                    }
                }
            }
        });
        // Routing order: a first launch beats everything, and the flag is cleared before the guide
        // starts. After that, no user goes to login, user_not_exist "1" goes to profile
        // completion, and anything else goes to main.
        if (PreferencesUtil.getBooleanPreferences(context, "isFirst", true)) {
            PreferencesUtil.setPreferences(context, "isFirst", false);
            startAct(GuideActivity.class);
        } else if (DataCenter.getUser() == null) {
            startAct(LoginActivity.class);
        } else if(DataCenter.getUser().getUser_not_exist().equals("1")){
            startAct(AddUserInfoActivity.class);
        }else {
            startAct(MainActivity.class);
        }
        // Reached on every path that gets past the permission checks. onDestroy then clears the
        // launching flag.
        finish();

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 10001:
            case 10002:
                // Both request codes share one branch. A grant re-enters init to continue with the
                // next check, while an empty or denied result closes the splash.
                if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    init();
                }else{
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataCenter.setMainTaskLaunching(false);
        wakeUpAdapter = null;
    }
}
