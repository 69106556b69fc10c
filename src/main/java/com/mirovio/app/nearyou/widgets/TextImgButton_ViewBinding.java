/*
 * ButterKnife binding for TextImgButton. It assigns the icon, name and article views, found by id
 * in the source view, to the target's fields. unbind nulls those fields along with the target. A
 * missing or mistyped view fails the lookup with a message naming the field.
 */
package com.mirovio.app.nearyou.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovio.app.nearyou.R;

public class TextImgButton_ViewBinding implements Unbinder {
  private TextImgButton target;

  @UiThread
  public TextImgButton_ViewBinding(TextImgButton target) {
    // Uses the target as the source, so lookups search the button's own hierarchy.
    this(target, target);
  }

  @UiThread
  public TextImgButton_ViewBinding(TextImgButton target, View source) {
    this.target = target;

    target.mTxImgIcon = Utils.findRequiredViewAsType(source, R.id.tximg_icon, "field 'mTxImgIcon'", ImageView.class);
    target.mTxImgName = Utils.findRequiredViewAsType(source, R.id.tximg_name, "field 'mTxImgName'", TextView.class);
    target.mTxImgArticle = Utils.findRequiredViewAsType(source, R.id.tximg_article, "field 'mTxImgArticle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextImgButton target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxImgIcon = null;
    target.mTxImgName = null;
    target.mTxImgArticle = null;
  }
}
