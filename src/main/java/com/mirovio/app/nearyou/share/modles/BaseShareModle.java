/*
 * Abstract base for a social share/login module tied to one Activity, holding the share payload
 * (title, text, link, image path/URL, bitmap, type) plus an app-key object and a result callback.
 * Callers fill the payload through setters that return this, so calls can be chained before
 * share(). Subclasses must implement share() and may override login, pay, the Activity lifecycle
 * hooks and onActivityResult, which are empty here apart from onCreate's log line. The owning
 * screen is expected to forward its lifecycle and activity results to these hooks.
 */
package com.mirovio.app.nearyou.share.modles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.mirovio.app.nearyou.share.IAppKey;
import com.mirovio.app.nearyou.share.ICallBack;
import com.mirovio.app.nearyou.util.LogUtil;

public abstract class BaseShareModle {

	// 国内下载地址
	public static final String DOWNLOAD_CHINA = "http://a.app.qq.com/o/simple.jsp?pkgname=com.ppyg.timer";

	// google下载地址
	public static final String DOWNLOAD_GOOGLE = "https://play.google.com/store/apps/details?id=com.ppyg.timer";

	protected String title;

	protected String content;

	protected String linkUrl;

	protected String imagePath;

	protected String imageUrl;

	protected Bitmap bitmap;

	protected int shareType;

	protected Activity activity;

	protected IAppKey iAppKey;

	protected ICallBack iCallBack;

	public BaseShareModle(Activity activity, IAppKey iAppKey, ICallBack iCallBack) {
		this.activity = activity;
		this.iAppKey = iAppKey;
		this.iCallBack = iCallBack;
	}

	public abstract void share();

	public void login() {

	}

	public void pay(String... info) {

	}

	public void preSetContentView(Context context) {

	}

	/**
	 * Only logs the concrete class name, so subclasses that call super still get the trace.
	 */
	public void onCreate(Context context) {
		LogUtil.i("test", getClass().getName() + ":oncreate");
	}

	public void onStart() {

	}

	public void onResume() {

	}

	public void onRestart() {

	}

	public void onPause() {

	}

	public void onStop() {

	}

	public void onDestroy() {

	}

	/**
	 * Clears the five text fields only; bitmap and shareType survive, so a reused module keeps its
	 * last image and type unless they are set again.
	 */
	public BaseShareModle reset() {
		this.title = null;
		this.content = null;
		this.linkUrl = null;
		this.imagePath = null;
		this.imageUrl = null;
		return this;
	}

	/**
	 * 分享时设置标题
	 */
	public BaseShareModle setTitle(String title) {
		this.title = title;
		return this;
	}

	/**
	 * 分享是设置内容
	 */
	public BaseShareModle setContent(String content) {
		this.content = content;
		return this;
	}

	/**
	 *分享时设置跳转链接
	 */
	public BaseShareModle setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
		return this;
	}

	/**
	 * Like the other setters, returns this so payload setup can be chained.
	 */
	public BaseShareModle setImagePath(String imagePath) {
		this.imagePath = imagePath;
		return this;
	}

	/**
	 * 设置分享时的图片
	 */
	public BaseShareModle setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		return this;
	}

	public BaseShareModle setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		return this;
	}

	public BaseShareModle setShareType(int shareType) {
		this.shareType = shareType;
		return this;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}


	public Activity getActivity() {
		return activity;
	}

	/**
	 * Replacing the Activity changes the host used by later share and login calls in subclasses.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public IAppKey getiAppKey() {
		return iAppKey;
	}

	public void setiAppKey(IAppKey iAppKey) {
		this.iAppKey = iAppKey;
	}

	public ICallBack getiCallBack() {
		return iCallBack;
	}

	public void setiCallBack(ICallBack iCallBack) {
		this.iCallBack = iCallBack;
	}
}
