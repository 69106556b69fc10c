/*
 * Butter Knife binding for FeedBackActivity. The constructor finds the text field and counter,
 * stores them in the activity, and sets a debounced listener on btn_send that calls click(). It
 * also copies three resource strings. unbind nulls the two view fields and detaches the listener
 * through viewSend. It throws on a second call. Both lookups throw if the layout lacks the id.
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
 * Binds the feedback field and its counter, routes the send button's click to click(), and loads
 * the title and toast strings. unbind() undoes this only once.
 */
public class FeedBackActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings are gone.
   */
  private FeedBackActivity target;

  /**
   * The send button is bound only for its click, so this reference exists for unbind.
   */
  private View viewSend;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Resolves views from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.mEdContent = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'mEdContent'", EditText.class);
    target.mTvTextNum = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'mTvTextNum'", TextView.class);
    // This id is required even though no field receives it; a layout without btn_send fails here.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'click'");
    viewSend = view;
    // Debounced, so a double tap on send runs click() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // Strings copied once at bind time; unbind does not reset them.
    target.feedBack = res.getString(R.string.feedback);
    target.contentEmpty = res.getString(R.string.content_enpty);
    target.submitSuccess = res.getString(R.string.submit_success);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // Prevents a second unbind from running against a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdContent = null;
    target.mTvTextNum = null;

    // Removes the listener, which holds the activity, before dropping the view.
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
