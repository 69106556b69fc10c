/*
 * Tap callback, given the tapped view, its list item and that item's position.
 */
package com.mirovio.app.nearyou.adapter;

import android.view.View;

public interface OnItemChildClickListener<T> {
    public void onItemChildClickListener(View view, T t, int index);
}
