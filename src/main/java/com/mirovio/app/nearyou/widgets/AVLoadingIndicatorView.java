/*
 * Draws one dot per colour in equal slots across the width and redraws itself every 200 ms. Each
 * pass enlarges the next dot, so the pulse walks along the row and wraps back to the first.
 */
package com.mirovio.app.nearyou.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: a row of dots, one colour each, that pulse one after another.
 */
public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] dotColors = {0xFF888888, 0xFF888888, 0xFF888888, 0xFF888888};
    private int step;

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDotColor(int[] colors) {
        dotColors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = dotColors.length;
        float slot = getWidth() / (float) n;
        // For example, width 200 with four colours gives 50 px slots. With height 40 the radius is
        // min(50, 40) / 4 = 10, and the enlarged dot is 15.
        float radius = Math.min(slot, getHeight()) / 4f;
        for (int i = 0; i < n; i++) {
            paint.setColor(dotColors[i]);
            float r = i == step % n ? radius * 1.5f : radius;
            canvas.drawCircle(slot * i + slot / 2, getHeight() / 2f, r, paint);
        }
        step++;
        // onDraw schedules its own next frame, so the pulse keeps going for as long as the view
        // keeps being drawn.
        postInvalidateDelayed(200);
    }
}
