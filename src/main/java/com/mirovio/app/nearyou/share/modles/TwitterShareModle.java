/*
 * Twitter variant of the share module: share, preSetContentView and getUserInfo have empty bodies,
 * and login and onActivityResult only call the base methods, which are empty too, so none of these
 * calls do anything or reach the callback.
 */
package com.mirovio.app.nearyou.share.modles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mirovio.app.nearyou.interfaces.IBaseCallBack;
import com.mirovio.app.nearyou.share.IAppKey;
import com.mirovio.app.nearyou.share.ICallBack;

public class TwitterShareModle extends BaseShareModle {

	public TwitterShareModle(Activity activity, IAppKey iAppKey, ICallBack iCallBack) {
		super(activity, iAppKey, iCallBack);
	}

	@Override
	public void share() {

	}

	@Override
	public void login() {
		super.login();
	}

	@Override
	public void preSetContentView(Context context) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void getUserInfo(IBaseCallBack<Void, Object> iBaseCallBack) {

	}
}
