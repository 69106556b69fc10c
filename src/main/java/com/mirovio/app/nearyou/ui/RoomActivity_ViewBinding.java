/*
 * Fills RoomActivity's boy and gril string fields from resources for ButterKnife; the target and
 * view constructors both end in the Context one. Only strings are bound, so unbind has nothing to
 * release.
 */
package com.mirovio.app.nearyou.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.mirovio.app.nearyou.R;

public class RoomActivity_ViewBinding implements Unbinder {
  @UiThread
  public RoomActivity_ViewBinding(RoomActivity target) {
    this(target, target);
  }

  @Deprecated
  @UiThread
  public RoomActivity_ViewBinding(RoomActivity target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public RoomActivity_ViewBinding(RoomActivity target, Context context) {
    Resources res = context.getResources();
    target.boy = res.getString(R.string.boy);
    target.gril = res.getString(R.string.gril);
  }

  @CallSuper
  @Override
  public void unbind() {
  }
}
