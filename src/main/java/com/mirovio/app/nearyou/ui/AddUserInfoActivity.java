/*
 * Collects a new user's avatar, nickname, age bracket and gender, and submits them as the profile
 * before opening MainActivity. On refresh it fills the form from the stored user and reads
 * install-channel data into sourceNo and channelNo, which the submit request sends. The avatar
 * uses the inherited pick-crop-upload flow. Because init sets isUploadByNow, the cropped image is
 * uploaded at once, and imgUploadSuccess then shows it and keeps its URL as headUrl.
 */
package com.mirovio.app.nearyou.ui;

import android.graphics.Bitmap;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;
import com.umeng.analytics.AnalyticsConfig;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;
import com.mirovio.app.nearyou.GApplication;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.User;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.util.HttpUtil;
import com.mirovio.app.nearyou.ui.main.MainActivity;
import com.mirovio.app.nearyou.util.DialogUtil;
import com.mirovio.app.nearyou.util.GlideApp;
import com.mirovio.app.nearyou.util.PreferencesUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUserInfoActivity extends BaseSelcetActivity {

	@BindView(R.id.img_head_img)
	ImageView mImgHead;
	@BindView(R.id.ed_nickname_add)
	EditText mEdNickName;
	@BindView(R.id.tv_age)
	TextView mTvAge;
	@BindView(R.id.rg_gender)
	RadioGroup mRggender;
	@BindView(R.id.rb_female)
	RadioButton mRbFemale;
	@BindView(R.id.rb_male)
	RadioButton mRbMale;

	LoopView mLoopView;
	private ArrayList<String> ageList;

	@BindString(R.string.nickname_empty)
	String nickEmpty;
	@BindString(R.string.below)
	String below;
	@BindString(R.string.year_age)
	String yearAge;
	@BindString(R.string.not_change)
	String notChange;
	@BindString(R.string.warm)
	String warm;

	/**
	 * One handler serves the three clickable views; the binder routes each view's clicks here, and
	 * the view id picks the action.
	 */
	@OnClick({R.id.tv_age, R.id.btn_add_info,R.id.img_head_img})
	void click(View v) {
		switch (v.getId()) {
			case R.id.img_head_img:
				showSelectDialog();
				break;
			case R.id.tv_age:
				displayLoopView();
				break;
			case R.id.btn_add_info:
				submitInfo();
				break;
		}
	}

	/**
	 * 提交个人信息
	 */
	private void submitInfo() {
		// The nickname is trimmed, so one made only of spaces counts as empty and is refused with
		// a toast before any request is sent.
		nickName = mEdNickName.getText().toString().trim();
		if (TextUtils.isEmpty(nickName)) {
			showToastShort(nickEmpty);
		} else {
			// The request goes out only after the user confirms this dialog; the second listener
			// just closes it. headUrl is still empty unless an avatar upload finished first.
			DialogUtil.createUpgradeDialog(this, true, notChange, warm, "确定", (dialog, which) -> {
				showLoading();
				HttpUtil.submitInfo(DataCenter.getUserId(), headUrl, nickName, birthday, gender, sourceNo, channelNo, new BaseAsyncHttpResponseHandler(true) {
					@Override
					public void success(String JsonData) throws JSONException {
						//上报注册数据
						OpenInstall.reportRegister();
						// The stored user now has a profile, so later launches go to MainActivity.
						DataCenter.getUser().setUser_not_exist("0");
						DataCenter.editUser(headUrl, nickName);
						startAct(MainActivity.class);
						finish();
					}

					@Override
					public void failuer(String code, String msg) {
						super.failuer(code, msg);
						showToastShort(msg);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Closes the loading dialog that showLoading opened, once the request
						// ends.
						dimissDialog();
					}
				});
			}, (dialog, which) -> dialog.dismiss());
		}
	}

	/**
	 * These are bracket bounds in years. init turns them into ten labels: the first is 12 followed
	 * by the below string, and each later label pairs two neighbours, so index 2 reads 17 to 22.
	 */
	private int[] ages = {12, 17, 22, 27, 32, 37, 42, 47, 52, 57};
	private String headUrl = "";
	private String nickName;
	/**
	 * This is an index into ageList, not a year; 2 matches the picker's initial position and the
	 * label that init shows.
	 */
	private int birthday = 2;
	/*
	安装数据中的注册渠道信息
	 */
	private String sourceNo = "";
	/*
	当前应用商店里的渠道信息
	 */
	private String channelNo = "";
	/**
	 * 0 means female and 1 means male, as set by checked; the value starts at 0.
	 */
	private int gender = 0;

	@OnCheckedChanged({R.id.rb_female, R.id.rb_male})
	void checked(RadioButton btn, boolean isChecked) {
		switch (btn.getId()) {
			case R.id.rb_female:
				if (isChecked) {
					gender = 0;
				}
				break;
			case R.id.rb_male:
				if (isChecked) {
					gender = 1;
				}
				break;
		}
	}

	private void displayLoopView() {
		// Each tap builds a new bottom sheet and picker, and mLoopView is replaced every time.
		BottomSheetDialog dialog = new BottomSheetDialog(context);
		View view = LayoutInflater.from(context).inflate(R.layout.view_loop, null, false);
		mLoopView = view.findViewById(R.id.loop_view);
		initLoopView(mLoopView);
		dialog.setContentView(view);
		dialog.show();
	}

	private void initLoopView(LoopView loopView) {
		loopView.setItems(ageList);
		loopView.setInitPosition(2);
		loopView.setNotLoop();
		loopView.setTextSize(16);
		loopView.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				mTvAge.setText(ageList.get(index));
				// The selected index is stored, so the server receives 0 to 9 rather than an age.
				birthday = index;
			}
		});
	}

	@Override
	public int layoutId() {
		return R.layout.activity_add_user_info;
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

	@Override
	public void init() {
		// Makes the inherited crop flow upload the photo as soon as it is cropped.
		isUploadByNow = true;
		ageList = new ArrayList<>();
		for (int i = 0; i < ages.length; i++) {
			if (i == 0) {
				ageList.add(ages[i] + below);
			} else {
				// For i = 1 this gives 12 + yearAge + "--" + 17 + yearAge.
				ageList.add(ages[i - 1] + yearAge + "--" + ages[i] + yearAge);
			}
		}
		mTvAge.setText(ageList.get(2));

	}

	@Override
	public void refreshData() {
		// 获取安装数据
		getOpenInstallData();

		User user = DataCenter.getUser();
		mEdNickName.setText(user.getNickName());
		String head = user.getAvatar_url();
		if (!head.startsWith("http")) {
			head = "http://" + head;
		}
		GlideApp.with(context)
				.load(head)
				.circleCrop()
				.into(mImgHead);

	}

	@Override
	void loadBitmap(Bitmap bitmap) {

	}

	@Override
	void imgUploadSuccess(String url) {
		// The URL is saved before the scheme is added, so submitInfo sends the value exactly as
		// the upload returned it.
		headUrl = url;
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}
		GlideApp.with(context)
				.load(url)
				.circleCrop()
				.into(mImgHead);

		dimissDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes every activity instead of skipping this step. Other keys, such as volume,
		// keep their usual handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GApplication.finishAllActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	////////////////////////////openInstall///////////////////////////

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 读取保存的安装数据，没有时通过OpenInstall获取渠道信息
	 */
	public void getOpenInstallData() {

		// Install data saved under openInstallData is tried first; when present, its source_no and
		// the store channel fill the fields that submitInfo sends.
		String appDataJson = PreferencesUtil.getStringPreferences(context, "openInstallData");
		try {

			JSONObject jsonObject = new JSONObject(appDataJson);
			sourceNo = jsonObject.getString("source_no");
			channelNo = AnalyticsConfig.getChannel(context);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The OpenInstall service is queried only when nothing is saved; its callback runs later
		// and sets the same two fields.
		if (TextUtils.isEmpty(appDataJson)) {
			OpenInstall.getInstall(new AppInstallListener() {
				/**
				 * @param appData 当有数据时返回数据，未获取到则返回null
				 * @param error   错误异常
				 */
				@Override
				public void onInstallFinish(AppData appData, com.fm.openinstall.model.Error error) {
					if (appData != null) {
						PreferencesUtil.setPreferences(context, "appData", appData.toString());
					}
					//可根据是否存在错误,进行不同的业务处理
					if (error == null) {
						if (appData != null && !appData.isEmpty()) {
							try {
								JSONObject jsonObject = new JSONObject(appData.getData());
								sourceNo = jsonObject.getString("source_no");
								channelNo =AnalyticsConfig.getChannel(context);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else {
						String errorMsg = error.toString();
						// An error leaves sourceNo and channelNo unchanged.
						Log.e("OpenInstall", "getInstall : errorMsg = " + errorMsg);
					}
				}
			});

		}
	}

}
