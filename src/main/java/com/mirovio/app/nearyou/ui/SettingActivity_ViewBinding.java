/*
 * Connects a SettingActivity to its layout: the constructor finds five required views under
 * source, puts a debounced listener on each that forwards to onClick(), and reads the title string
 * into the activity's setting field. Unlike the personal info binding, no view is stored in the
 * activity. The five View fields exist only so unbind() can remove the listeners.
 */
package com.mirovio.app.nearyou.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;

/**
 * Routes the clicks of the four settings rows and the logout button to onClick(), and loads the
 * title string. unbind() undoes this only once.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); it is checked first so a repeat call throws.
   */
  private SettingActivity target;

  private View viewPersonalInfo;
  private View viewEvaluate;
  private View viewFeedback;
  private View viewAgreement;
  private View viewLoginOut;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming onClick if nav_personal_info is absent. The same holds
    // for each lookup below, so a layout missing any of the five ids fails at bind time rather
    // than on a click.
    view = Utils.findRequiredView(source, R.id.nav_personal_info, "method 'onClick'");
    viewPersonalInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_evaluate, "method 'onClick'");
    viewEvaluate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_feedback, "method 'onClick'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_agreement, "method 'onClick'");
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_loginout, "method 'onClick'");
    viewLoginOut = view;
    // All five call onClick(), which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // Only this string goes into the activity, and unbind() does not clear it.
    target.setting = res.getString(R.string.menu_set);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener releases its hold on the captured activity, so the views no longer
    // keep it reachable.
    viewPersonalInfo.setOnClickListener(null);
    viewPersonalInfo = null;
    viewEvaluate.setOnClickListener(null);
    viewEvaluate = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewLoginOut.setOnClickListener(null);
    viewLoginOut = null;
  }
}
