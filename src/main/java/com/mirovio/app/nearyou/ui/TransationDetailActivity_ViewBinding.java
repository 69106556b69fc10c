/*
 * ButterKnife binding for TransationDetailActivity. The constructor finds the five TextViews by id
 * in the given root and copies colours and strings from resources into the activity's fields.
 * unbind drops the target and nulls the view fields, so each instance serves one bind/unbind pair.
 */
package com.mirovio.app.nearyou.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;

public class TransationDetailActivity_ViewBinding implements Unbinder {
  private TransationDetailActivity target;

  @UiThread
  public TransationDetailActivity_ViewBinding(TransationDetailActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransationDetailActivity_ViewBinding(TransationDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type, so a layout mismatch surfaces at bind time.
    target.mTvInOut = Utils.findRequiredViewAsType(source, R.id.tv_in_out, "field 'mTvInOut'", TextView.class);
    target.mTvInOutNum = Utils.findRequiredViewAsType(source, R.id.tv_in_out_num, "field 'mTvInOutNum'", TextView.class);
    target.mTvTransationType = Utils.findRequiredViewAsType(source, R.id.tv_transation_type, "field 'mTvTransationType'", TextView.class);
    target.mTvTransationTime = Utils.findRequiredViewAsType(source, R.id.tv_transation_time, "field 'mTvTransationTime'", TextView.class);
    target.mTvTransationCode = Utils.findRequiredViewAsType(source, R.id.tv_transation_code, "field 'mTvTransationCode'", TextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // Colours are resolved through ContextCompat so the lookup works across API levels.
    target.inColor = ContextCompat.getColor(context, R.color.green_4db09d);
    target.outColor = ContextCompat.getColor(context, R.color.red_e11f59);
    target.transationDetail = res.getString(R.string.transation_detail);
    target.tranIn = res.getString(R.string.tran_in);
    target.tranOut = res.getString(R.string.tran_out);
    target.inNum = res.getString(R.string.in_num);
    target.outNum = res.getString(R.string.out_num);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransationDetailActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are nulled; the colour ints and strings stay on the activity.
    target.mTvInOut = null;
    target.mTvInOutNum = null;
    target.mTvTransationType = null;
    target.mTvTransationTime = null;
    target.mTvTransationCode = null;
  }
}
