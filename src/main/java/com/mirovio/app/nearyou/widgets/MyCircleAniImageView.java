/*
 * ImageView that draws a translucent white disc and two opaque white quarter-circle wedges, then
 * its image on top. The wedges point in opposite directions from the angle set by setAngel. Each
 * set redraws the view, so stepping the angle over time turns the wedges.
 */
package com.mirovio.app.nearyou.widgets;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class MyCircleAniImageView extends ImageView {
    private float angel = 0;
    private Paint paint;
    private RectF rect;

    @TargetApi(21)
    public MyCircleAniImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyCircleAniImageView(Context context) {
        super(context);
    }

    public MyCircleAniImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCircleAniImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        // Before layout only the image is drawn.
        if(this.getWidth()>0){
            if (paint == null) {
                paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(1);
            }
            // The disc uses alpha 120 of 255; the same paint is then set back to full alpha for
            // the wedges.
            paint.setAlpha(120);
            canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.getWidth() / 2, paint);
            paint.setAlpha(255);
            // The bounds are fixed from the size at the first draw and are not updated afterwards.
            if (rect == null) {
                rect = new RectF(1, 1, this.getWidth() - 1, this.getHeight() - 1);
            }
            // Two 90-degree wedges 180 degrees apart: with angel 30 they sweep 30 to 120 and -150
            // to -60.
            canvas.drawArc(rect, angel, 90, true, paint);
            canvas.drawArc(rect, angel - 180, 90, true, paint);
        }
        super.draw(canvas);
    }

    public float getAngel() {
        return angel;
    }

    public void setAngel(float ang) {
        // Java's % keeps the sign, so the angle stays within (-360, 360): 450 becomes 90 and -90
        // stays -90.
        angel = ang % 360;
        this.invalidate();
    }
}
