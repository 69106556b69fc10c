/*
 * Keeps one view sized to the part of the window the soft keyboard leaves visible. The constructor
 * makes the view fill its parent and registers a global layout listener. resize() then shrinks or
 * restores the view's height whenever the bottom of the visible frame changes.
 */
package com.mirovio.app.nearyou.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * @Description 全屏（透明状态栏）下 adjustResize 无效：让指定 View 填满窗口，软键盘弹出时缩到可见区域
 */
public class FullScreenKeyboardManageLayout {
    private final View view;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        if (view != null) {
            // Nothing holds the instance except the listener registered in its constructor.
            new FullScreenKeyboardManageLayout(view);
        }
    }

    private FullScreenKeyboardManageLayout(View view) {
        this.view = view;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(lp);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom;
        // This check also ends the loop started by requestLayout(), which fires the listener again
        // with the same bottom.
        if (usableHeight == usableHeightPrevious) {
            return;
        }
        usableHeightPrevious = usableHeight;
        int rootHeight = view.getRootView().getHeight();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // More than a quarter of the window hidden: the keyboard is up.
        if (rootHeight - usableHeight > rootHeight / 4) {
            // Example: with a 1920 px window and a visible bottom of 1100 px, 820 px are hidden,
            // which exceeds 480. A view whose top is at 200 px then gets a height of 900.
            lp.height = usableHeight - location[1];
        } else {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        view.requestLayout();
    }
}
