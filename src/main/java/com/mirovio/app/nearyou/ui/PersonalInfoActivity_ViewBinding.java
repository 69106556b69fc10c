/*
 * Wires a PersonalInfoActivity to its layout with ButterKnife's helpers: the constructor finds the
 * four NavItemView rows under source, stores them in the activity's fields, hangs debounced
 * listeners on the head and nickname rows, and copies three resource strings into the activity.
 * The two View fields keep the clickable rows so unbind() can detach their listeners. unbind() may
 * run at most once, and it leaves the row fields null.
 */
package com.mirovio.app.nearyou.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.widgets.NavItemView;

/**
 * Binds the four info rows, routes the head and nickname rows' clicks to click(), and loads the
 * title and gender strings. unbind() undoes this only once.
 */
public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); that null doubles as the already-unbound flag.
   */
  private PersonalInfoActivity target;

  private View viewNavHead;
  private View viewNavNickName;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description when the id is
    // missing under source; castView does the same if the view is not a NavItemView.
    view = Utils.findRequiredView(source, R.id.nav_head, "field 'mNavHead' and method 'click'");
    target.mNavHead = Utils.castView(view, R.id.nav_head, "field 'mNavHead'", NavItemView.class);
    viewNavHead = view;
    // The debouncing listener drops a tap that arrives before the main thread has handled the
    // previous one, so a quick double tap calls click() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_nickname, "field 'mNavNickName' and method 'click'");
    target.mNavNickName = Utils.castView(view, R.id.nav_nickname, "field 'mNavNickName'", NavItemView.class);
    viewNavNickName = view;
    // Both rows call click(), which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mNavAccount = Utils.findRequiredViewAsType(source, R.id.nav_account, "field 'mNavAccount'", NavItemView.class);
    target.mNavSex = Utils.findRequiredViewAsType(source, R.id.nav_sex, "field 'mNavSex'", NavItemView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.personalinfo = res.getString(R.string.personal_info);
    target.male = res.getString(R.string.male);
    target.female = res.getString(R.string.female);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // A second call fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavHead = null;
    target.mNavNickName = null;
    target.mNavAccount = null;
    target.mNavSex = null;

    // Removing each listener drops its captured reference to the activity, so the rows no longer
    // keep it reachable.
    viewNavHead.setOnClickListener(null);
    viewNavHead = null;
    viewNavNickName.setOnClickListener(null);
    viewNavNickName = null;
  }
}
