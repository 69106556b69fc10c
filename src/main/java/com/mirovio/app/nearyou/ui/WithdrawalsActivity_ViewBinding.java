/*
 * Connects WithdrawalsActivity to its layout. The constructor finds each required view under the
 * source view and fills the activity's five view fields. It routes taps on the account row and the
 * cash button to the activity's click method through debouncing listeners and copies eight string
 * resources into the activity. unbind can run once: it clears the view fields and removes both
 * listeners, keeping its own references to the two clickable views only for that.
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
import com.mirovio.app.nearyou.widgets.NavItemView;

public class WithdrawalsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind throws once it is null.
   */
  private WithdrawalsActivity target;

  private View navAccountCodeView;

  private View btnCashView;

  @UiThread
  public WithdrawalsActivity_ViewBinding(WithdrawalsActivity target) {
    // The single-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawalsActivity_ViewBinding(final WithdrawalsActivity target, View source) {
    this.target = target;

    View view;
    // The account row is both a field and a click source, so one lookup serves both, and the
    // description names each for the failure message.
    view = Utils.findRequiredView(source, R.id.nav_account_code, "field 'mNavAccountCode' and method 'click'");
    target.mNavAccountCode = Utils.castView(view, R.id.nav_account_code, "field 'mNavAccountCode'", NavItemView.class);
    navAccountCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mTvCanWithdrawNum = Utils.findRequiredViewAsType(source, R.id.tv_can_withdraw_num, "field 'mTvCanWithdrawNum'", TextView.class);
    target.mTvArrivalNum = Utils.findRequiredViewAsType(source, R.id.tv_arrival_num, "field 'mTvArrivalNum'", TextView.class);
    target.mEdWithdrawNum = Utils.findRequiredViewAsType(source, R.id.ed_withdraw_num, "field 'mEdWithdrawNum'", EditText.class);
    target.mTvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'mTvRemind'", TextView.class);
    // The cash button has no field; its view is kept only so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.btn_cash, "method 'click'");
    btnCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });

    // String resources are read through the source view's context once the views are bound.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.withdrawals = res.getString(R.string.withdrawals);
    target.unBind = res.getString(R.string.unbind);
    target.canWithdrawNum = res.getString(R.string.can_withdraw_num);
    target.arrivalNum = res.getString(R.string.arrival_num);
    target.notSufficientFunds = res.getString(R.string.not_sufficient_funds);
    target.inputMultiple = res.getString(R.string.input_multiple);
    target.startNumStr = res.getString(R.string.start_num);
    target.remindStr = res.getString(R.string.s_s);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavAccountCode = null;
    target.mTvCanWithdrawNum = null;
    target.mTvArrivalNum = null;
    target.mEdWithdrawNum = null;
    target.mTvRemind = null;

    // Listeners are cleared through the saved views because the row's field on the activity is
    // already null and the button never had one.
    navAccountCodeView.setOnClickListener(null);
    navAccountCodeView = null;
    btnCashView.setOnClickListener(null);
    btnCashView = null;
  }
}
