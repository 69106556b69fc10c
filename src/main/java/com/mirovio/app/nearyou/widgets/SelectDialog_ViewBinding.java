/*
 * Looks up the three views by id in the source view and gives each a debouncing listener that
 * passes the clicked view to target.click. unbind removes every listener and drops every
 * reference, and it can run only once.
 */
package com.mirovio.app.nearyou.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;

/**
 * Routes the three buttons of dialog_select to click(). Bound against the dialog's root view, so
 * there is no single-argument constructor.
 */
public class SelectDialog_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that also marks the bindings as cleared.
   */
  private SelectDialog target;

  private View viewPhotograph;
  private View viewFromAlbum;
  private View viewCancelSelect;

  @UiThread
  public SelectDialog_ViewBinding(final SelectDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks the id. The quoted text names the bound method in
    // that error.
    view = Utils.findRequiredView(source, R.id.tv_photograph, "method 'click'");
    viewPhotograph = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after the last one, so a
    // quick double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_from_album, "method 'click'");
    viewFromAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_select, "method 'click'");
    viewCancelSelect = view;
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
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener stops this view from calling into the dialog after unbind.
    viewPhotograph.setOnClickListener(null);
    viewPhotograph = null;
    viewFromAlbum.setOnClickListener(null);
    viewFromAlbum = null;
    viewCancelSelect.setOnClickListener(null);
    viewCancelSelect = null;
  }
}
