/*
 * Screen for editing up to five user tags, each drawn as a coloured chip in a flow layout, above a
 * three-page banner that advances on its own. tagStrList, colorList and the flow layout's children
 * are kept in step: setLabel appends to all three, and backspace on an empty field removes the
 * last of each. All tags share a 30-character budget; the counter label and the edit field's
 * length filter are recomputed from the stored tags. Submitting sends the tags and colours, each
 * joined with "_@_", along with the user id; on success it shows a toast and closes. The banner
 * timer starts in onStart and is shut down in onStop.
 */
package com.mirovio.app.nearyou.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.view.flowlayout.FlowLayout;
import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.adapter.ImageAdapter;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.data.TagList;
import com.mirovio.app.nearyou.entity.TagBean;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.util.HttpUtil;
import com.mirovio.app.nearyou.widgets.CusEdit;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class AddLabelActivity extends BaseActivity {
	@BindView(R.id.flow_layout)
	FlowLayout mTFlowLayout;
	@BindView(R.id.ed_label)
	CusEdit mEdLabel;
	@BindView(R.id.btn_label_submit)
	Button mBtnLabelSubit;
	@BindView(R.id.tv_add_text_num)
	TextView mTvTxtNum;
	@BindView(R.id.add_lable_viewpager)
	ViewPager mAddLableViewpager;
	@BindString(R.string.add_label)
	String addLabel;

	private List<String> bgList;
	/**
	 * Parallel lists: index i of each gives the text and hex colour of the i-th chip in
	 * mTFlowLayout.
	 */
	private LinkedList<String> tagStrList = new LinkedList<>(), colorList = new LinkedList<>();
	/**
	 * Banner images; ViewPageTask and init both assume exactly three pages.
	 */
	int[] drawable = {R.drawable.ic_add_banner_01, R.drawable.ic_add_banner_02, R.drawable.ic_add_banner_03};
	private int currentItem;
	private TagList tagList;

	@Override
	public int layoutId() {
		return R.layout.activity_add_label;
	}

	@OnClick(R.id.btn_label_submit)
	void click(View v) {

		// Text still in the field becomes a tag before submitting, but only while fewer than five
		// exist; otherwise it is dropped.
		if (tagStrList.size() < 5) {
			String labelStr = mEdLabel.getText().toString();
			if (!TextUtils.isEmpty(labelStr)) {

				int tagTxtNum = 0;
				for (String txt : tagStrList) {
					tagTxtNum += txt.length();
				}
				// Cuts the pending text to the remaining budget, e.g. tags totalling 26 characters
				// leave 4, so "abcdef" becomes "abcd".
				int cur = 30 - tagTxtNum;
				if (labelStr.length() > cur) {
					labelStr = labelStr.substring(0, cur);
				}
				setLabel(labelStr, getRandColorCode());
			}
		}

		String tags = "";
		String colors = "";
		StringBuffer tagBuffer = new StringBuffer();
		StringBuffer colorBuffer = new StringBuffer();
		// With no tags, empty strings are sent for both tags and colours.
		if (tagStrList.size() > 0) {
			for (int i = 0; i < tagStrList.size(); i++) {
				tagBuffer.append(tagStrList.get(i));
				tagBuffer.append("_@_");
				colorBuffer.append(colorList.get(i));
				colorBuffer.append("_@_");
			}

			// Removes the trailing three-character separator, e.g. tags "a","b" give "a_@_b".
			tagBuffer.delete(tagBuffer.length() - 3, tagBuffer.length());
			tags = tagBuffer.toString();

			colorBuffer.delete(colorBuffer.length() - 3, colorBuffer.length());
			colors = colorBuffer.toString();
		}

		// The request is sent whether or not a tag was just added.
		HttpUtil.addTags(DataCenter.getUserId(), tags, colors, new BaseAsyncHttpResponseHandler(true) {
			@Override
			public void success(String JsonData) throws JSONException {
				showToastShort(getString(R.string.add_success));
				finish();
			}
		});

	}

	@Override
	public void loadParams() {
		tagList = (TagList) getParam("tags");
	}

	@Override
	public void findView() {

	}

	@Override
	public void setListener() {

		mEdLabel.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Budget left after the saved tags, minus what is typed: tags of 12 characters and
				// 5 typed show 13, and the field is limited to 18.
				int num = 30;
				if (tagStrList.size() > 0) {
					int tagTxtNum = 0;
					for (String txt : tagStrList) {
						tagTxtNum += txt.length();
					}
					num = 30 - tagTxtNum;
				}
				int cur = num - s.toString().length();
				mTvTxtNum.setText(String.valueOf(cur));
				setEditMaxLength(num);
			}
		});

		mEdLabel.setSoftKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				// Returning false below lets the key reach the field, so normal deletion still
				// happens.
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					int txtLen = mEdLabel.getText().toString().length();
					// backspace on empty input removes the last label
					if (txtLen <= 0 && mTFlowLayout.getChildCount() > 0) {
						// Both lists and the last chip are removed together to keep their indexes
						// aligned.
						tagStrList.removeLast();
						colorList.removeLast();
						mTFlowLayout.removeViewAt(mTFlowLayout.getChildCount() - 1);
						int curNum = 0;
						for (String tag : tagStrList) {
							curNum += tag.length();
						}
						mTvTxtNum.setText(String.valueOf(30 - curNum));
						setEditMaxLength(30 - curNum);
					}
				}
				return false;
			}
		});
		mEdLabel.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// Done adds a tag only while fewer than five exist; trimmed empty input returns
				// false.
				if (actionId == EditorInfo.IME_ACTION_DONE && tagStrList.size() < 5) {
					String labelStr = mEdLabel.getText().toString().trim();
					if (TextUtils.isEmpty(labelStr)) {
						return false;
					} else {
						String colorStr = getRandColorCode();
						setLabel(labelStr, colorStr);
						if (mTFlowLayout.getChildCount() >= 5) {
							mTvTxtNum.setText(String.valueOf(0));
						}
						// setLabel's setText("") has already made the watcher refresh the counter,
						// so its value becomes the new limit; at five chips it is 0, which blocks
						// further typing.
						int num = Integer.parseInt(mTvTxtNum.getText().toString());
						setEditMaxLength(num);
					}
				}
				return true;
			}
		});

	}

	private void setEditMaxLength(int num) {
		// Replaces every filter on the field with this single length limit.
		mEdLabel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(num)});
	}

	private void setLabel(String labelStr, String colorStr) {
		// The flow layout is revealed when the first chip is added.
		if (mTFlowLayout.getVisibility() != View.VISIBLE) {
			mTFlowLayout.setVisibility(View.VISIBLE);
		}
		int left = (int) getResources().getDimension(R.dimen.dp_view_margin_micro);
		int top = (int) getResources().getDimension(R.dimen.dp_view_margin_small);
		FrameLayout.LayoutParams ps = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ps.height = (int) getResources().getDimension(R.dimen.dp_view_margin_xlarge);
		ps.setMargins(left, 0, left, top);

		TextView tvFlowLabel = new TextView(context);
		tvFlowLabel.setIncludeFontPadding(false);
		tvFlowLabel.setBackground(getResources().getDrawable(R.drawable.shape_bg_label_radius));

		// The chip background must be a shape drawable for this cast to work.
		GradientDrawable drawable = (GradientDrawable) tvFlowLabel.getBackground();
		// colorStr is hex without "#", e.g. "fe8b31" becomes "#fe8b31".
		drawable.setColor(Color.parseColor("#" + colorStr));
		tvFlowLabel.setGravity(Gravity.CENTER);
		tvFlowLabel.setLayoutParams(ps);
		tvFlowLabel.setPadding(top, 0, top, 0);
		tvFlowLabel.setTextColor(Color.WHITE);
		tvFlowLabel.setText(labelStr);

		mTFlowLayout.addView(tvFlowLabel);
		tagStrList.add(labelStr);
		colorList.add(colorStr);
		// Clearing the field fires the text watcher, which recomputes the counter from the updated
		// tagStrList.
		mEdLabel.setText("");
	}

	private ScheduledExecutorService scheduledExecutorService;

	@Override
	protected void onStart() {
		super.onStart();
		// A new executor is made on each start because onStop shuts the old one down and drops it.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First page change after 5 seconds, then every 5 seconds.
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPageTask(), 5, 5, TimeUnit.SECONDS);

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
			scheduledExecutorService = null;
		}
	}

	private class ViewPageTask implements Runnable {

		@Override
		public void run() {
			// Runs on the executor thread and cycles 0, 1, 2; the page itself is changed through
			// mHandler.
			currentItem = (currentItem + 1) % (3);
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Built when the Activity is created on the main thread, so page changes run on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mAddLableViewpager.setCurrentItem(currentItem);
		}
	};

	@Override
	public void init() {
		initTitle(addLabel);
		// One colour per chip slot, indexed by chip position; slots 1 and 2 share "57c6a6".
		bgList = new ArrayList<>();
		bgList.add("fe8b31");
		bgList.add("57c6a6");
		bgList.add("57c6a6");
		bgList.add("a5c634");
		bgList.add("c85cec");

		ArrayList<ImageView> imageViews = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			ImageView imageView = new ImageView(context);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(layoutParams);
			imageView.setImageResource(drawable[i]);
			imageViews.add(imageView);
		}
		ImageAdapter imageAdapter = new ImageAdapter(context, imageViews);
		mAddLableViewpager.setAdapter(imageAdapter);
		mAddLableViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps currentItem in step with manual swipes so auto-advance continues from the
				// shown page.
				currentItem = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void refreshData() {

		// Server tags pass through setLabel like typed ones, so the lists and chips stay aligned;
		// the counter is 0 at five or more tags, otherwise 30 minus their total length.
		if (tagList != null) {
			int num = 0;
			for (int i = 0; i < tagList.size(); i++) {
				TagBean tagBean = tagList.get(i);
				num += tagBean.getTagCode().length();
				setLabel(tagBean.getTagCode(), tagBean.getTagColor());
			}
			if (tagList.size() >= 5) {
				mTvTxtNum.setText(String.valueOf(0));
			} else {
				mTvTxtNum.setText(String.valueOf(30 - num));
			}
		}
	}

	public String getRandColorCode() {
		// The colour depends on how many chips already exist, not on chance: with 0 chips it is
		// "fe8b31", with 3 it is "a5c634".
		return bgList.get(mTFlowLayout.getChildCount());
	}
}
