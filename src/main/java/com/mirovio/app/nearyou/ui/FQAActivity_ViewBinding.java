/*
 * Butter Knife binding for FQAActivity. The constructor finds the web view and button under the
 * decor view or a given root and copies one string resource. Because no click is bound, the
 * binding keeps no view of its own, and unbind only nulls the two fields.
 */
package com.mirovio.app.nearyou.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;

/**
 * Binds the web view and the agree button (which FQAActivity hides) and loads the title string.
 * unbind() clears the fields and may be called only once.
 */
public class FQAActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this marks the binding as cleared.
   */
  private FQAActivity target;

  @UiThread
  public FQAActivity_ViewBinding(FQAActivity target) {
    // Uses the decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FQAActivity_ViewBinding(FQAActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    // Bound only as a field; no listener is set, so clicks are left to the activity.
    target.mBtnAgree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'mBtnAgree'", Button.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Loaded at bind time and left in place by unbind.
    target.fqa = res.getString(R.string.QA);
  }

  @Override
  @CallSuper
  public void unbind() {
    FQAActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mBtnAgree = null;
  }
}
