/*
 * Connects the AddUserInfoActivity form to its layout. It looks up each required view, casts it
 * into the activity's fields, and attaches click and checked-change listeners that call back into
 * click and checked. It also loads five strings from resources. Views that carry listeners are
 * kept here as well, so unbind can detach them. unbind clears the activity's fields and listeners
 * and may be called only once.
 */
package com.mirovio.app.nearyou.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;

public class AddUserInfoActivity_ViewBinding implements Unbinder {
	private AddUserInfoActivity target;

	private View imgHeadView;
	private View tvAgeView;
	private View rbFemaleView;
	private View rbMaleView;
	private View btnAddInfoView;

	@UiThread
	public AddUserInfoActivity_ViewBinding(AddUserInfoActivity target) {
		// Uses the activity's decor view as the root, so the content layout must already be set
		// when this runs.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AddUserInfoActivity_ViewBinding(final AddUserInfoActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails with the given description when the id is absent, so every view
		// looked up here is mandatory.
		view = Utils.findRequiredView(source, R.id.img_head_img, "field 'mImgHead' and method 'click'");
		target.mImgHead = Utils.castView(view, R.id.img_head_img, "field 'mImgHead'", ImageView.class);
		imgHeadView = view;
		// A debouncing listener keeps quick repeated taps from calling click more than once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		target.mEdNickName = Utils.findRequiredViewAsType(source, R.id.ed_nickname_add, "field 'mEdNickName'", EditText.class);
		view = Utils.findRequiredView(source, R.id.tv_age, "field 'mTvAge' and method 'click'");
		target.mTvAge = Utils.castView(view, R.id.tv_age, "field 'mTvAge'", TextView.class);
		tvAgeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		target.mRggender = Utils.findRequiredViewAsType(source, R.id.rg_gender, "field 'mRggender'", RadioGroup.class);
		view = Utils.findRequiredView(source, R.id.rb_female, "field 'mRbFemale' and method 'checked'");
		target.mRbFemale = Utils.castView(view, R.id.rb_female, "field 'mRbFemale'", RadioButton.class);
		rbFemaleView = view;
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton p0, boolean p1) {
				// castParam checks that the CompoundButton is a RadioButton before passing it,
				// with the new checked state, to checked.
				target.checked(Utils.castParam(p0, "onCheckedChanged", 0, "checked", 0, RadioButton.class), p1);
			}
		});
		view = Utils.findRequiredView(source, R.id.rb_male, "field 'mRbMale' and method 'checked'");
		target.mRbMale = Utils.castView(view, R.id.rb_male, "field 'mRbMale'", RadioButton.class);
		rbMaleView = view;
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton p0, boolean p1) {
				target.checked(Utils.castParam(p0, "onCheckedChanged", 0, "checked", 0, RadioButton.class), p1);
			}
		});
		// The submit button has no field in the activity; only its view is kept, so its listener
		// can be removed later.
		view = Utils.findRequiredView(source, R.id.btn_add_info, "method 'click'");
		btnAddInfoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});

		// The strings are read through the source view's context and fill the activity's string
		// fields.
		Context context = source.getContext();
		Resources res = context.getResources();
		target.nickEmpty = res.getString(R.string.nickname_empty);
		target.below = res.getString(R.string.below);
		target.yearAge = res.getString(R.string.year_age);
		target.notChange = res.getString(R.string.not_change);
		target.warm = res.getString(R.string.warm);
	}

	@Override
	@CallSuper
	public void unbind() {
		AddUserInfoActivity target = this.target;
		// A second call throws because target has already been cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mImgHead = null;
		target.mEdNickName = null;
		target.mTvAge = null;
		target.mRggender = null;
		target.mRbFemale = null;
		target.mRbMale = null;

		// Listeners are removed from the kept views so they no longer point to the activity.
		imgHeadView.setOnClickListener(null);
		imgHeadView = null;
		tvAgeView.setOnClickListener(null);
		tvAgeView = null;
		((CompoundButton) rbFemaleView).setOnCheckedChangeListener(null);
		rbFemaleView = null;
		((CompoundButton) rbMaleView).setOnCheckedChangeListener(null);
		rbMaleView = null;
		btnAddInfoView.setOnClickListener(null);
		btnAddInfoView = null;
	}
}
