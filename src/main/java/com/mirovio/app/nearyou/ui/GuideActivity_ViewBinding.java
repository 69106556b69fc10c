/*
 * Butter Knife binding for GuideActivity. The constructor finds the pager, the indicator image,
 * the dot container and the start text under the decor view or a given root, and stores them in
 * the activity. It wires a debounced click on the start view to click(). unbind nulls all four
 * fields and detaches that listener, and throws if called twice. No resources are read here.
 */
package com.mirovio.app.nearyou.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;

/**
 * Binds the pager, the indicator dots and the start button, whose click runs click().
 */
public class GuideActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is checked to reject a repeat call.
   */
  private GuideActivity target;

  /**
   * Same view as tvStart, kept here so unbind still reaches it after the activity's field is
   * nulled.
   */
  private View viewStart;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // Uses the decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mImgRedDots = Utils.findRequiredViewAsType(source, R.id.iv_light_dots, "field 'mImgRedDots'", ImageView.class);
    target.mInLL = Utils.findRequiredViewAsType(source, R.id.in_ll, "field 'mInLL'", LinearLayout.class);
    // A single lookup of tv_start feeds both the tvStart field and the click binding.
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'click'");
    // castView throws if tv_start is not a TextView.
    target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
    viewStart = view;
    // Debounced, so rapid taps run click() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // Throws on a second unbind instead of touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mImgRedDots = null;
    target.mInLL = null;
    target.tvStart = null;

    // Detaching the listener lets the activity be released even if the view outlives it.
    viewStart.setOnClickListener(null);
    viewStart = null;
  }
}
