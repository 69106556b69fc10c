package com.mirovio.app.nearyou.ui.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;

public class BaseTransactionFragment_ViewBinding implements Unbinder {
  private BaseTransactionFragment target;

  @UiThread
  public BaseTransactionFragment_ViewBinding(BaseTransactionFragment target, View source) {
    this.target = target;

    target.mRvTransation = Utils.findRequiredViewAsType(source, R.id.rv_transation, "field 'mRvTransation'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseTransactionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvTransation = null;
  }
}
