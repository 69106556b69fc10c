package com.mirovio.app.nearyou.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  private View view2131755447;

  private View view2131755448;

  private View view2131755445;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    target.mMessagePage = Utils.findRequiredViewAsType(source, R.id.viewpager_message, "field 'mMessagePage'", ViewPager.class);
    target.mLvTitle = Utils.findRequiredViewAsType(source, R.id.vg_converlist_title, "field 'mLvTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_message, "field 'mRbMessage' and method 'onChecked'");
    target.mRbMessage = Utils.castView(view, R.id.rb_message, "field 'mRbMessage'", RadioButton.class);
    view2131755447 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_friends, "field 'mRbFriends' and method 'onChecked'");
    target.mRbFriends = Utils.castView(view, R.id.rb_friends, "field 'mRbFriends'", RadioButton.class);
    view2131755448 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onChecked(p0, p1);
      }
    });
    target.mTvUnRead = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'mTvUnRead'", TextView.class);
    target.mTvUnReadCount = Utils.findRequiredViewAsType(source, R.id.tv_unread_count, "field 'mTvUnReadCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'mTvClear' and method 'click'");
    target.mTvClear = Utils.castView(view, R.id.tv_clear, "field 'mTvClear'", TextView.class);
    view2131755445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessagePage = null;
    target.mLvTitle = null;
    target.mRbMessage = null;
    target.mRbFriends = null;
    target.mTvUnRead = null;
    target.mTvUnReadCount = null;
    target.mTvClear = null;

    ((CompoundButton) view2131755447).setOnCheckedChangeListener(null);
    view2131755447 = null;
    ((CompoundButton) view2131755448).setOnCheckedChangeListener(null);
    view2131755448 = null;
    view2131755445.setOnClickListener(null);
    view2131755445 = null;
  }
}
