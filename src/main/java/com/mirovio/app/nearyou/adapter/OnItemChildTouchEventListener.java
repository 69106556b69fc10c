/*
 * Touch callback given only the view and the event; returning true consumes the event.
 */
package com.mirovio.app.nearyou.adapter;

import android.view.MotionEvent;
import android.view.View;

public interface OnItemChildTouchEventListener<T> {
    public boolean onItemChildTouchEventListener(View v, MotionEvent event);
}
