/*
 * Long-press callback; its return value decides whether the press is consumed.
 */
package com.mirovio.app.nearyou.adapter;

import android.view.View;

public interface OnItemChildLongClickListener<T> {

    public boolean onItemChildLongClickListener(View v, T t, int index);
}
