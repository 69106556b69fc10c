/*
 * Shows a web page in a WebView: init() sets the title, hides the layout's agree button and
 * applies BaseActivity's WebView setup, and refreshData() loads the URL read from DataCenter's run
 * params.
 */
package com.mirovio.app.nearyou.ui;

import android.view.View;
import android.webkit.WebView;

import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.data.DataCenter;

/**
 * The withdrawal rules page (run param app_withdraw_url), in the agreement layout with its agree
 * button hidden, like the FAQ.
 */
public class WithdrawalsRuleActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    public int layoutId() {
        return R.layout.activity_direct_seeding_agreement;
    }

    @Override
    public void loadParams() {

    }

    @Override
    public void findView() {
        mWebView = f(R.id.webview);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {
        initTitle(getString(R.string.withdrawals_rule));
        // The layout is shared with an agreement screen; GONE also removes the button's space.
        f(R.id.btn_agree).setVisibility(View.GONE);
        configWebView(mWebView);
    }

    @Override
    public void refreshData() {
        mWebView.loadUrl(DataCenter.getRunParams().getAppWithdrawUrl());
    }
}
