/*
 * Butter Knife binding for BindAccountActivity. The constructor finds three required views and
 * writes them into the activity's fields. It wires the submit view's click to click() and copies
 * four resource strings the activity uses for the hint, the title and its empty-field messages.
 * unbind nulls the views and detaches the listener, and may run only once. A missing id among
 * ed_owner_name, tv_hint, ed_account_code and tv_submit makes the lookup throw.
 */
package com.mirovio.app.nearyou.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;

/**
 * Binds the name and account fields, the hint and the strings; the submit button runs click().
 * unbind() undoes this only once.
 */
public class BindAccountActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeat unbind is detected.
   */
  private BindAccountActivity target;

  /**
   * The submit view has no field in the activity, so this reference is the only way unbind can
   * reach its listener.
   */
  private View viewSubmit;

  @UiThread
  public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    // Binds against the decor view of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAccountActivity_ViewBinding(final BindAccountActivity target, View source) {
    this.target = target;

    target.mEdOwnerName = Utils.findRequiredViewAsType(source, R.id.ed_owner_name, "field 'mEdOwnerName'", EditText.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mEdAccountCode = Utils.findRequiredViewAsType(source, R.id.ed_account_code, "field 'mEdAccountCode'", EditText.class);
    // Looked up only for its click method; the activity gets no field for it.
    View view = Utils.findRequiredView(source, R.id.tv_submit, "method 'click'");
    viewSubmit = view;
    // Debounced, so repeated taps in quick succession run click() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // The strings are copied once here and are not cleared by unbind.
    target.hintAccount = res.getString(R.string.hint_account);
    target.bingAccount = res.getString(R.string.bind_account);
    target.accountEmpty = res.getString(R.string.account_empty);
    target.nameEmpty = res.getString(R.string.name_empty);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAccountActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields twice and hit a null
    // viewSubmit.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdOwnerName = null;
    target.mTvHint = null;
    target.mEdAccountCode = null;

    // Detaching the listener drops the listener's reference to the activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
