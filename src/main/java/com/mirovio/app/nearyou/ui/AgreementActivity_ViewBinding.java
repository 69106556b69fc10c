/*
 * Butter Knife binding for AgreementActivity. The constructor finds the required views under the
 * decor view or a given root and writes them into the activity's fields. It also installs a
 * debounced click listener and copies one resource string. unbind nulls the view fields and
 * detaches the listener. A missing view id makes the lookup throw, so the layout must contain both
 * webview and btn_agree.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;

/**
 * Binds the web view and the agree button, whose click runs click(), and loads the title string.
 * unbind() undoes this only once.
 */
public class AgreementActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this doubles as the already-unbound flag.
   */
  private AgreementActivity target;

  /**
   * The button is kept here as well, so unbind can detach its listener.
   */
  private View viewAgree;

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementActivity_ViewBinding(final AgreementActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    // One lookup serves both the field and the click method.
    view = Utils.findRequiredView(source, R.id.btn_agree, "field 'mBtnAgree' and method 'click'");
    target.mBtnAgree = Utils.castView(view, R.id.btn_agree, "field 'mBtnAgree'", Button.class);
    viewAgree = view;
    // Debounced, so a rapid double tap runs click() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // Read once at bind time; unbind leaves it set.
    target.userAgreement = res.getString(R.string.user_agreement);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mBtnAgree = null;

    viewAgree.setOnClickListener(null);
    viewAgree = null;
  }
}
