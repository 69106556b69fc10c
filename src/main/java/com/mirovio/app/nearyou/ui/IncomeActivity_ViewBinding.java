/*
 * Binds IncomeActivity's count label and its two action buttons, routes clicks on both buttons to
 * the activity's single clikc handler, and loads two colors and two strings from resources. It
 * holds the buttons in its own fields so unbind can detach their listeners. unbind may be called
 * once; after that target is null and a further call throws.
 */
package com.mirovio.app.nearyou.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;

public class IncomeActivity_ViewBinding implements Unbinder {
  private IncomeActivity target;

  private View viewWithdrawCash;
  private View viewTransferToBalance;

  @UiThread
  public IncomeActivity_ViewBinding(IncomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomeActivity_ViewBinding(final IncomeActivity target, View source) {
    this.target = target;

    target.mTvTNum = Utils.findRequiredViewAsType(source, R.id.tv_t_num, "field 'mTvTNum'", TextView.class);
    // One lookup serves both the field and the click handler, and castView then checks that the
    // view is a Button.
    View view = Utils.findRequiredView(source, R.id.btn_withdraw_cash, "field 'mBtnWithdraw' and method 'clikc'");
    target.mBtnWithdraw = Utils.castView(view, R.id.btn_withdraw_cash, "field 'mBtnWithdraw'", Button.class);
    viewWithdrawCash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so clikc can switch on its id; both buttons share that
        // handler.
        target.clikc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_transfer_to_balance, "field 'mBtnTransferToBalance' and method 'clikc'");
    target.mBtnTransferToBalance = Utils.castView(view, R.id.btn_transfer_to_balance, "field 'mBtnTransferToBalance'", Button.class);
    viewTransferToBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clikc(p0);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Colors are resolved through ContextCompat, and these ints and the two strings are left in
    // place by unbind.
    target.grayColor = ContextCompat.getColor(context, R.color.text_color_light);
    target.redColor = ContextCompat.getColor(context, R.color.red_FB006A);
    target.income = res.getString(R.string.income);
    target.startNumStr = res.getString(R.string.start_num);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTNum = null;
    target.mBtnWithdraw = null;
    target.mBtnTransferToBalance = null;

    // Detaching the listeners drops the buttons' references to the anonymous listeners that hold
    // the activity.
    viewWithdrawCash.setOnClickListener(null);
    viewWithdrawCash = null;
    viewTransferToBalance.setOnClickListener(null);
    viewTransferToBalance = null;
  }
}
