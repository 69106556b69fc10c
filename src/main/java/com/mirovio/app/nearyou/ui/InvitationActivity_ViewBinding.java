/*
 * Butter Knife binding for InvitationActivity. The constructor finds every required view under the
 * decor view or a given root and stores twelve of them in the activity's fields. It wires eight
 * debounced click listeners that all call the same onClick(View), and copies four resource
 * strings. unbind nulls the twelve view fields, detaches each listener through the binding's
 * private view references, and throws if called a second time. Any missing id makes the
 * constructor throw.
 */
package com.mirovio.app.nearyou.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;

/**
 * Binds the counts, the invitee list, the share panel and its entries, and the strings. Every
 * clickable view runs onClick(View). unbind() undoes this only once.
 */
public class InvitationActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is checked so unbinding happens only once.
   */
  private InvitationActivity target;
  /**
   * Private references to the eight clicked views. btn_invaitation and tv_invitation_list have no
   * field in the activity, and unbind must reach every clicked view to remove its listener.
   */
  private View viewBtnInvaitation;
  private View viewImgClose;
  private View viewIvShadow;
  private View viewLyShareWx;
  private View viewLyShareWxfriend;
  private View viewLyShareTw;
  private View viewLyShareFb;
  private View viewTvInvitationList;

  @UiThread
  public InvitationActivity_ViewBinding(InvitationActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener.
    View view;
    // These three are display-only text views, bound without listeners.
    target.mTVUserCount = Utils.findRequiredViewAsType(source, R.id.tv_user_count, "field 'mTVUserCount'", TextView.class);
    target.mTvDiamondCount = Utils.findRequiredViewAsType(source, R.id.tv_diamonds_count, "field 'mTvDiamondCount'", TextView.class);
    target.mTvCommission = Utils.findRequiredViewAsType(source, R.id.tv_commission, "field 'mTvCommission'", TextView.class);
    // A single lookup feeds both mImgClose and the click binding.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'mImgClose' and method 'onClick'");
    target.mImgClose = Utils.castView(view, R.id.img_close, "field 'mImgClose'", ImageView.class);
    viewImgClose = view;
    // Debounced, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes p0, the clicked view, so onClick can tell the eight sources apart, for example by
        // id.
        target.onClick(p0);
      }
    });
    // A list view with no listener here; its item clicks are not bound by this class.
    target.mRvShareList = Utils.findRequiredViewAsType(source, R.id.rv_share_list, "field 'mRvShareList'", RecyclerView.class);
    // The four ly_share_* entries are stored as plain View and each gets the same onClick handler.
    view = Utils.findRequiredView(source, R.id.ly_share_wx, "field 'ly_share_wx' and method 'onClick'");
    target.ly_share_wx = view;
    viewLyShareWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_share_wxfriend, "field 'ly_share_wxfriend' and method 'onClick'");
    target.ly_share_wxfriend = view;
    viewLyShareWxfriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_share_tw, "field 'ly_share_tw' and method 'onClick'");
    target.ly_share_tw = view;
    viewLyShareTw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_share_fb, "field 'ly_share_fb' and method 'onClick'");
    target.ly_share_fb = view;
    viewLyShareFb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Stored as a plain View with no listener; this is only a handle on the layout.
    target.mLvShareList = Utils.findRequiredView(source, R.id.lv_share_list, "field 'mLvShareList'");
    // iv_shadow is clickable too, so a tap on it also reaches onClick.
    view = Utils.findRequiredView(source, R.id.iv_shadow, "field 'iv_shadow' and method 'onClick'");
    target.iv_shadow = view;
    viewIvShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The share panel's container is bound without a listener.
    target.ly_share = Utils.findRequiredView(source, R.id.ly_share, "field 'ly_share'");
    // Looked up only for its click; the activity gets no field for this view.
    view = Utils.findRequiredView(source, R.id.btn_invaitation, "method 'onClick'");
    viewBtnInvaitation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Also click-only with no field, so viewTvInvitationList is its only reference.
    view = Utils.findRequiredView(source, R.id.tv_invitation_list, "method 'onClick'");
    viewTvInvitationList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four strings are read once at bind time and are not cleared by unbind.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.invitation = res.getString(R.string.invitation);
    target.diamond = res.getString(R.string.diamond);
    target.peopel = res.getString(R.string.peopel);
    target.zz = res.getString(R.string.z_z);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twelve view fields are nulled so the activity stops referencing its views.
    target.mTVUserCount = null;
    target.mTvDiamondCount = null;
    target.mTvCommission = null;
    target.mImgClose = null;
    target.mRvShareList = null;
    target.ly_share_wx = null;
    target.ly_share_wxfriend = null;
    target.ly_share_tw = null;
    target.ly_share_fb = null;
    target.mLvShareList = null;
    target.iv_shadow = null;
    target.ly_share = null;

    // Each listener is detached before its reference is dropped, because the anonymous listeners
    // hold the activity.
    viewBtnInvaitation.setOnClickListener(null);
    viewBtnInvaitation = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewIvShadow.setOnClickListener(null);
    viewIvShadow = null;
    viewLyShareWx.setOnClickListener(null);
    viewLyShareWx = null;
    viewLyShareWxfriend.setOnClickListener(null);
    viewLyShareWxfriend = null;
    viewLyShareTw.setOnClickListener(null);
    viewLyShareTw = null;
    viewLyShareFb.setOnClickListener(null);
    viewLyShareFb = null;
    viewTvInvitationList.setOnClickListener(null);
    viewTvInvitationList = null;
  }
}
