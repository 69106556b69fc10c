/*
 * Shows the app's FAQ page in a WebView, reusing the agreement layout with its agree button
 * hidden. init sets the title and configures the view. refreshData loads the address taken from
 * DataCenter's run parameters, or shows a long toast when none are cached.
 */
package com.mirovio.app.nearyou.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindString;
import butterknife.BindView;

import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.RunParamsBean;

public class FQAActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.btn_agree)
    Button mBtnAgree;

    @Override
    public int layoutId() {
        return R.layout.activity_direct_seeding_agreement;
    }

    @BindString(R.string.QA)
    String fqa;

    @Override
    public void loadParams() {

    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {
        initTitle(fqa);

        // The shared layout's agree button has no role on this screen.
        mBtnAgree.setVisibility(View.GONE);

        configWebView(mWebView);

    }

    @Override
    public void refreshData() {
        RunParamsBean runParamsBean = DataCenter.getRunParams();
        // The URL comes from the cached run params.
        if (runParamsBean != null) {
            mWebView.loadUrl(runParamsBean.getAppFQAUrl());
        } else {
            showToastLong("地址获取失败");
        }
    }
}
