/*
 * Paints a filled disc centred in the view before the ImageView draws itself. The disc's diameter
 * is the view's shorter side.
 */
package com.mirovio.app.nearyou.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn over a filled disc whose colour, alpha included, is set by setColorBg.
 */
@SuppressLint("AppCompatCustomView")
public class MyCircleImageAlphaView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    {
        // The paint starts out transparent, so no disc shows until setColorBg is called.
        paint.setColor(Color.TRANSPARENT);
    }

    public MyCircleImageAlphaView(Context context) {
        super(context);
    }

    public MyCircleImageAlphaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCircleImageAlphaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorBg(int argb) {
        paint.setColor(argb);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Skips the disc until layout has given the view a width.
        if (getWidth() > 0) {
            // For example, a 100 x 80 view gets a disc centred at (50, 40) with radius 40.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        }
        super.draw(canvas);
    }
}
