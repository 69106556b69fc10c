package com.mirovio.app.nearyou.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tag label on a rounded (pill-shaped) background whose colour is set with setBgColor.
 */
public class TagTextView extends TextView {
    private final GradientDrawable bg = new GradientDrawable();

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bg.setColor(0xff999999);
        setBackground(bg);
    }

    public void setBgColor(int color) {
        bg.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the height rounds the ends fully.
        bg.setCornerRadius(h / 2f);
    }
}
