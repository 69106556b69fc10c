/*
 * ButterKnife binding for NavItemView. The constructor finds each annotated view by id inside the
 * source view and assigns it to the target's matching field. unbind clears those fields and the
 * target reference. A missing view or one of the wrong type fails the lookup with a message naming
 * the field.
 */
package com.mirovio.app.nearyou.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;

public class NavItemView_ViewBinding implements Unbinder {
  private NavItemView target;

  @UiThread
  public NavItemView_ViewBinding(NavItemView target) {
    // Uses the target as the source, so the lookup searches the view's own hierarchy, matching
    // ButterKnife.bind(this) in NavItemView.
    this(target, target);
  }

  @UiThread
  public NavItemView_ViewBinding(NavItemView target, View source) {
    this.target = target;

    target.mNavTitle = Utils.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'mNavTitle'", TextView.class);
    target.mNavImgNext = Utils.findRequiredViewAsType(source, R.id.img_nav_next, "field 'mNavImgNext'", ImageView.class);
    target.mTvNavDir = Utils.findRequiredViewAsType(source, R.id.tv_nav_dir, "field 'mTvNavDir'", TextView.class);
    target.mImgNavPic = Utils.findRequiredViewAsType(source, R.id.img_nav_pic, "field 'mImgNavPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavItemView target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavTitle = null;
    target.mNavImgNext = null;
    target.mTvNavDir = null;
    target.mImgNavPic = null;
  }
}
