/*
 * Connects VipAuthActivity to its layout. The constructor finds each required view under the
 * source view and stores it in the activity's fields. It attaches click listeners that forward to
 * the activity's onClick and copies seven string resources into the activity. unbind reverses this
 * once: it clears the activity's view fields and the listeners. The binding keeps its own
 * references to the five clickable views only so that unbind can remove their listeners.
 */
package com.mirovio.app.nearyou.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;

public class VipAuthActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private VipAuthActivity target;

  private View imgAuthHeadView;

  private View imgAuthVideoView;

  private View tvAuthHeadView;

  private View tvAuthVideoView;

  private View btnSubmitView;

  @UiThread
  public VipAuthActivity_ViewBinding(VipAuthActivity target) {
    // Without a given source, lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipAuthActivity_ViewBinding(final VipAuthActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has another type, so a layout mismatch shows up at bind time.
    target.mTvAuthDirOne = Utils.findRequiredViewAsType(source, R.id.tv_auth_dir_one, "field 'mTvAuthDirOne'", TextView.class);
    target.mTvAuthDirTwo = Utils.findRequiredViewAsType(source, R.id.tv_auth_dir_two, "field 'mTvAuthDirTwo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_auth_head, "field 'mImgAuthHead' and method 'onClick'");
    target.mImgAuthHead = Utils.castView(view, R.id.img_auth_head, "field 'mImgAuthHead'", ImageView.class);
    imgAuthHeadView = view;
    // DebouncingOnClickListener ignores taps that arrive right after one it has just passed on,
    // which limits repeated runs of onClick from quick double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_auth_video, "field 'mImgAuthVideo' and method 'onClick'");
    target.mImgAuthVideo = Utils.castView(view, R.id.img_auth_video, "field 'mImgAuthVideo'", ImageView.class);
    imgAuthVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEdAuthCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'mEdAuthCode'", EditText.class);
    // The text labels get a click listener but no field, and route to the same onClick as their
    // images.
    view = Utils.findRequiredView(source, R.id.tv_auth_head, "method 'onClick'");
    tvAuthHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auth_video, "method 'onClick'");
    tvAuthVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Strings are read through the source view's context, so they follow that context's
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.applyAuth = res.getString(R.string.apply_auth);
    target.authDirOne = res.getString(R.string.auth_dir_one);
    target.authDirTwo = res.getString(R.string.auth_dir_two);
    target.applySuccess = res.getString(R.string.apply_success);
    target.applyFailed = res.getString(R.string.apply_failed);
    target.selectHeadImg = res.getString(R.string.select_headimg);
    target.videoStr = res.getString(R.string.upload_video);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipAuthActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAuthDirOne = null;
    target.mTvAuthDirTwo = null;
    target.mImgAuthHead = null;
    target.mImgAuthVideo = null;
    target.mEdAuthCode = null;

    // Listeners are removed through the saved views because the activity's image fields were just
    // cleared and the text labels and button never had fields.
    imgAuthHeadView.setOnClickListener(null);
    imgAuthHeadView = null;
    imgAuthVideoView.setOnClickListener(null);
    imgAuthVideoView = null;
    tvAuthHeadView.setOnClickListener(null);
    tvAuthHeadView = null;
    tvAuthVideoView.setOnClickListener(null);
    tvAuthVideoView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
