/*
 * Binds EditNickNameActivity's nickname EditText and its title string to the activity. unbind
 * clears the view field, and a second unbind throws because target is already null.
 */
package com.mirovio.app.nearyou.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;

public class EditNickNameActivity_ViewBinding implements Unbinder {
  private EditNickNameActivity target;

  @UiThread
  public EditNickNameActivity_ViewBinding(EditNickNameActivity target) {
    // Uses the decor view, so the content layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditNickNameActivity_ViewBinding(EditNickNameActivity target, View source) {
    this.target = target;

    target.mEdNickName = Utils.findRequiredViewAsType(source, R.id.ed_nickname, "field 'mEdNickName'", EditText.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // Only the view is cleared in unbind; the title string stays on the activity.
    target.editNickName = res.getString(R.string.edit_nickname);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditNickNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdNickName = null;
  }
}
