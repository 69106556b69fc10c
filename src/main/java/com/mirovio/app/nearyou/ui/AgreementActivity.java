/*
 * Shows the app agreement page in a WebView under a title, taking its URL from the run parameters.
 * Pressing agree opens VipAuthActivity and closes this screen.
 */
package com.mirovio.app.nearyou.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.RunParamsBean;

public class AgreementActivity extends BaseActivity {

	@BindView(R.id.webview)
	WebView mWebView;
	@BindView(R.id.btn_agree)
	Button mBtnAgree;

	@BindString(R.string.user_agreement)
	String userAgreement;

	@OnClick(R.id.btn_agree)
	void click() {
		startAct(VipAuthActivity.class);
		finish();
	}

	private int fromType = 0;

	@Override
	public int layoutId() {
		return R.layout.activity_direct_seeding_agreement;
	}

	@Override
	public void loadParams() {
		// from_type must be present in the shared map as an Integer, because unboxing a missing
		// value throws.
		fromType = (int) DataCenter.getMap().get("from_type");
	}

	@Override
	public void findView() {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void init() {
		initTitle(userAgreement);
		// Any nonzero from_type hides the agree button, so the page can only be read.
		if (fromType != 0) {
			mBtnAgree.setVisibility(View.GONE);
		}
		configWebView(mWebView);
	}

	@Override
	public void refreshData() {
		RunParamsBean runParams = DataCenter.getRunParams();
		// Without run parameters nothing loads, and a toast is shown instead.
		if (runParams != null) {
			mWebView.loadUrl(runParams.getAppAgreementUrl());
		} else {
			showToastLong("地址获取失败");
		}

	}
}
