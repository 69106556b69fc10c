/*
 * ButterKnife binding for TransationRecordActivity. On construction it finds the RecyclerView and
 * loads the title string, and unbind clears the target and the view field.
 */
package com.mirovio.app.nearyou.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;

public class TransationRecordActivity_ViewBinding implements Unbinder {
  private TransationRecordActivity target;

  @UiThread
  public TransationRecordActivity_ViewBinding(TransationRecordActivity target) {
    // Searches the decor view, so the activity's content must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransationRecordActivity_ViewBinding(TransationRecordActivity target, View source) {
    this.target = target;

    target.mRvBuyRecord = Utils.findRequiredViewAsType(source, R.id.rv_buy_record, "field 'mRvBuyRecord'", RecyclerView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.buyRecord = res.getString(R.string.income_record);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransationRecordActivity target = this.target;
    // Throws on a second unbind, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The title string is left in place; only the view reference is cleared.
    target.mRvBuyRecord = null;
  }
}
