/*
 * Connects a BuyDiamondsActivity to its layout in the ButterKnife style. The constructor looks up
 * each required view by id and stores it in the activity's fields, hooks the buy-now button to the
 * activity's onClick, and copies two string resources in. unbind later drops those view references
 * and the listener. The binder keeps the activity in target and the button in viewBuyNow so unbind
 * can reach both, and it may be unbound only once.
 */
package com.mirovio.app.nearyou.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;

public class BuyDiamondsActivity_ViewBinding implements Unbinder {
  private BuyDiamondsActivity target;

  private View viewBuyNow;

  @UiThread
  public BuyDiamondsActivity_ViewBinding(BuyDiamondsActivity target) {
    // Searching from the window's decor view covers the whole content view, so this needs to run
    // after the layout has been set; otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyDiamondsActivity_ViewBinding(final BuyDiamondsActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent or, for the
    // typed form, if the view is of another class; mLvGoodsList and iv_shadow are kept as plain
    // View.
    target.mTvDiamondNum = Utils.findRequiredViewAsType(source, R.id.tv_diamonds_num, "field 'mTvDiamondNum'", TextView.class);
    target.mTvPreferential = Utils.findRequiredViewAsType(source, R.id.tv_preferential, "field 'mTvPreferential'", TextView.class);
    target.mTvNormal = Utils.findRequiredViewAsType(source, R.id.tv_normal, "field 'mTvNormal'", TextView.class);
    target.mRvVipGoods = Utils.findRequiredViewAsType(source, R.id.rv_vip_goods, "field 'mRvVipGoods'", RecyclerView.class);
    target.mRvNormalGoods = Utils.findRequiredViewAsType(source, R.id.rv_noraml_goods, "field 'mRvNormalGoods'", RecyclerView.class);
    target.mLvGoodsList = Utils.findRequiredView(source, R.id.lv_goods_list, "field 'mLvGoodsList'");
    target.mTvOpened = Utils.findRequiredViewAsType(source, R.id.tv_opened, "field 'mTvOpened'", TextView.class);
    target.iv_shadow = Utils.findRequiredView(source, R.id.iv_shadow, "field 'iv_shadow'");
    target.mRgPaymentMethod = Utils.findRequiredViewAsType(source, R.id.rg_payment_method, "field 'mRgPaymentMethod'", RadioGroup.class);
    target.mRbWechart = Utils.findRequiredViewAsType(source, R.id.rb_wechart, "field 'mRbWechart'", RadioButton.class);
    target.mRbAlipay = Utils.findRequiredViewAsType(source, R.id.rb_alipay, "field 'mRbAlipay'", RadioButton.class);
    target.mRbAndroid = Utils.findRequiredViewAsType(source, R.id.rb_android, "field 'mRbAndroid'", RadioButton.class);
    View view = Utils.findRequiredView(source, R.id.btn_buy_now, "method 'onClick'");
    viewBuyNow = view;
    // The debouncing listener lets quick repeated taps reach onClick only once, and the clicked
    // view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.buyDiamod = res.getString(R.string.buy_diamond);
    target.pSelect = res.getString(R.string.p_select);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyDiamondsActivity target = this.target;
    // A second unbind finds target null and throws, so each binding must be paired with exactly
    // one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDiamondNum = null;
    target.mTvPreferential = null;
    target.mTvNormal = null;
    target.mRvVipGoods = null;
    target.mRvNormalGoods = null;
    target.mLvGoodsList = null;
    target.mTvOpened = null;
    target.iv_shadow = null;
    target.mRgPaymentMethod = null;
    target.mRbWechart = null;
    target.mRbAlipay = null;
    target.mRbAndroid = null;

    // Removing the listener means the button no longer refers to the anonymous listener that holds
    // the activity; the two strings stay set because they hold no views.
    viewBuyNow.setOnClickListener(null);
    viewBuyNow = null;
  }
}
