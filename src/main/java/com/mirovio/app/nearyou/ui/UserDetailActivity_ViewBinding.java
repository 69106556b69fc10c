/*
 * ButterKnife binding for UserDetailActivity. It finds the four display views and the delete
 * button, and routes the button's clicks to the activity's click method through a debouncing
 * listener. unbind clears the target, the view fields and the button's listener.
 */
package com.mirovio.app.nearyou.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;

public class UserDetailActivity_ViewBinding implements Unbinder {
  private UserDetailActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's own field has been nulled.
   */
  private View userDetailDelView;

  @UiThread
  public UserDetailActivity_ViewBinding(UserDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDetailActivity_ViewBinding(final UserDetailActivity target, View source) {
    this.target = target;

    target.userDetailHeader = Utils.findRequiredViewAsType(source, R.id.userDetailHeader, "field 'userDetailHeader'", ImageView.class);
    target.userDetailNickname = Utils.findRequiredViewAsType(source, R.id.userDetailNickname, "field 'userDetailNickname'", TextView.class);
    target.userDetailgender = Utils.findRequiredViewAsType(source, R.id.userDetailgender, "field 'userDetailgender'", TextView.class);
    target.userDetailAccount = Utils.findRequiredViewAsType(source, R.id.userDetailAccount, "field 'userDetailAccount'", TextView.class);
    // One lookup serves both the field and the click handler, which is why the error description
    // names both.
    View view = Utils.findRequiredView(source, R.id.userDetailDel, "field 'userDetailDel' and method 'click'");
    target.userDetailDel = Utils.castView(view, R.id.userDetailDel, "field 'userDetailDel'", Button.class);
    userDetailDelView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, on top of the setClickable guard in the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userDetailHeader = null;
    target.userDetailNickname = null;
    target.userDetailgender = null;
    target.userDetailAccount = null;
    target.userDetailDel = null;

    // Clearing the listener stops a late click from calling into the unbound activity.
    userDetailDelView.setOnClickListener(null);
    userDetailDelView = null;
  }
}
