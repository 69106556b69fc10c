/*
 * Fills GoodListHolder's root layout, name text and price text from the row by id. Each lookup
 * fails at once if its view is missing or is not of the expected type. unbind nulls all three
 * fields and the stored target, so the holder no longer refers to the row's views; a second call
 * throws IllegalStateException.
 */
package com.mirovio.app.nearyou.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;

public class GoodListAdapter$GoodListHolder_ViewBinding implements Unbinder {
  private GoodListAdapter.GoodListHolder target;

  @UiThread
  public GoodListAdapter$GoodListHolder_ViewBinding(GoodListAdapter.GoodListHolder target,
      View source) {
    this.target = target;

    // Runs inside the constructor, so all three fields are set by the time ButterKnife.bind
    // returns in the holder.
    target.vgItemRoot = Utils.findRequiredViewAsType(source, R.id.vg_item_root, "field 'vgItemRoot'", LinearLayout.class);
    target.mTvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodName'", TextView.class);
    target.mTvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'mTvGoodsPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodListAdapter.GoodListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vgItemRoot = null;
    target.mTvGoodName = null;
    target.mTvGoodsPrice = null;
  }
}
