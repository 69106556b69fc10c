/*
 * Connects MeFragment's annotated fields and click handler to the views and resources of the
 * inflated layout. The constructor looks up each view by id, stores it in the fragment's field,
 * and points seven clickable views at target.onClick through debouncing listeners. It then loads
 * the dimension, drawables and strings into the fragment. unbind undoes this: it clears the view
 * fields, removes the listeners, and throws if called a second time.
 */
package com.mirovio.app.nearyou.ui.main;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.FlowLayout;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.widgets.TextImgButton;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings are already cleared.
   */
  private MeFragment target;

  /**
   * Each clickable view is kept so unbind can remove its listener. Three of them (settings, invite
   * friends, Q&A) have no field in the fragment and are held only here.
   */
  private View view2131755458;

  private View view2131755457;

  private View view2131755462;

  private View view2131755461;

  private View view2131755442;

  private View view2131755459;

  private View view2131755456;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    target.imgVipAuthed = Utils.findRequiredViewAsType(source, R.id.imgVipAuthed, "field 'imgVipAuthed'", ImageView.class);
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head_me, "field 'mImgHead'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username_me, "field 'mTvUserName'", TextView.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_accout_me, "field 'mTvAccount'", TextView.class);
    // The same view both fills the fragment field and gets the listener. The description string
    // goes into the error thrown when the view is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.btn_buy_diamond_me, "field 'mTxImgBuyDiamond' and method 'onClick'");
    target.mTxImgBuyDiamond = Utils.castView(view, R.id.btn_buy_diamond_me, "field 'mTxImgBuyDiamond'", TextImgButton.class);
    view2131755457 = view;
    // Ignores further clicks until the reset it posts to the main thread runs, so a quick double
    // tap does not start an activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_earning_me, "field 'mTxImgEarning' and method 'onClick'");
    target.mTxImgEarning = Utils.castView(view, R.id.btn_earning_me, "field 'mTxImgEarning'", TextImgButton.class);
    view2131755458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_label, "field 'mTvAddLabel' and method 'onClick'");
    target.mTvAddLabel = Utils.castView(view, R.id.tv_add_label, "field 'mTvAddLabel'", TextView.class);
    view2131755456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_apply_vip_me, "field 'navApplyVipMe' and method 'onClick'");
    target.navApplyVipMe = Utils.castView(view, R.id.nav_apply_vip_me, "field 'navApplyVipMe'", RelativeLayout.class);
    view2131755459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVipStatus = Utils.findRequiredViewAsType(source, R.id.vipstatus, "field 'mVipStatus'", TextView.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'mFlowLayout'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.lv_setting, "method 'onClick'");
    view2131755442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_invite_friends_me, "method 'onClick'");
    view2131755461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_qa_me, "method 'onClick'");
    view2131755462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // padding uses getDimensionPixelSize, which rounds: 4.5 px becomes 5. setLabel reads the same
    // dimen with getDimension and an int cast, which truncates 4.5 px to 4.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.padding = res.getDimensionPixelSize(R.dimen.dp_view_margin_micro);
    // ContextCompat picks the drawable lookup that matches the running API level.
    target.icMale = ContextCompat.getDrawable(context, R.mipmap.ic_male);
    target.icFemale = ContextCompat.getDrawable(context, R.mipmap.ic_female);
    target.addLabel = res.getString(R.string.add_label);
    target.accountCode = res.getString(R.string.account_code);
    target.authStr = res.getString(R.string.auth);
    target.authed = res.getString(R.string.authed);
    target.inReview = res.getString(R.string.in_review);
    target.auditFailure = res.getString(R.string.audit_failure);
    target.freeze = res.getString(R.string.freeze);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local and clears the field first, so a second call finds null and throws
    // instead of silently clearing again.
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding on to the old view tree after its view
    // is destroyed.
    target.imgVipAuthed = null;
    target.mImgHead = null;
    target.mTvUserName = null;
    target.mTvAccount = null;
    target.mTxImgBuyDiamond = null;
    target.mTxImgEarning = null;
    target.mTvAddLabel = null;
    target.navApplyVipMe = null;
    target.mVipStatus = null;
    target.mFlowLayout = null;

    // Removing each listener drops the views' reference to the fragment, which each anonymous
    // listener captured.
    view2131755457.setOnClickListener(null);
    view2131755457 = null;
    view2131755458.setOnClickListener(null);
    view2131755458 = null;
    view2131755456.setOnClickListener(null);
    view2131755456 = null;
    view2131755459.setOnClickListener(null);
    view2131755459 = null;
    view2131755442.setOnClickListener(null);
    view2131755442 = null;
    view2131755461.setOnClickListener(null);
    view2131755461 = null;
    view2131755462.setOnClickListener(null);
    view2131755462 = null;
  }
}
