/*
 * Fills DiscountHolder.multiTextView from the row's multi_text view and fails at once if that view
 * is missing or of another type. unbind clears the field and the stored target, and a second call
 * to unbind throws IllegalStateException.
 */
package com.mirovio.app.nearyou.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.widgets.MultiTextView;

public class GoodListAdapter$DiscountHolder_ViewBinding implements Unbinder {
  private GoodListAdapter.DiscountHolder target;

  @UiThread
  public GoodListAdapter$DiscountHolder_ViewBinding(GoodListAdapter.DiscountHolder target,
      View source) {
    this.target = target;

    target.multiTextView = Utils.findRequiredViewAsType(source, R.id.multi_text, "field 'multiTextView'", MultiTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodListAdapter.DiscountHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiTextView = null;
  }
}
