/*
 * Draws a filled circle with a white progress arc behind the view's text and updates the text
 * every half second as a count-up or countdown. startCicle picks the mode, starts an
 * ObjectAnimator that drives angel through setAngel, and posts this Runnable. run reposts itself
 * until stopCicle removes it. Each setAngel or setBgColor call invalidates the view so draw
 * repaints the arc and the fill.
 */
package com.mirovio.app.nearyou.widgets;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

public class TimeCircleTextView extends TextView implements Runnable {
    /**
     * Sweep of the arc in degrees, measured clockwise from the top.
     */
    private float angel=0;
    private Paint paint;
    private RectF rect;
    private long startTime;
    /**
     * Countdown length in milliseconds used by run when type is not 0.
     */
    private long maxTime=5000;
    private ObjectAnimator animator;
    private int bgColor=0xff000000;
    /**
     * Mode: 0 counts up, any other value counts down.
     */
    private int type=0;
    public TimeCircleTextView(Context context) {
        super(context);
    }

    public TimeCircleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeCircleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public TimeCircleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void draw(Canvas canvas) {
        if(getWidth()>0) {
            if(paint==null){
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setDither(true);
            }
            paint.setColor(bgColor);
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
            paint.setColor(0xffffffff);
            // Stroke width is one eighteenth of the width, using integer division; a width of 120
            // gives 6.
            paint.setStrokeWidth(getWidth()/18);
            paint.setStyle(Paint.Style.STROKE);
            // The arc bounds are inset by 3/40 of each side, so a width of 120 gives 9 to 111.
            // They are computed once, from the size at the first draw, and reused after that.
            if(rect==null) {
                rect = new RectF(getWidth() * 3 / 40, getHeight() * 3 / 40, getWidth() - getWidth() * 3 / 40, getHeight() - getHeight() * 3 / 40);
            }
            canvas.drawArc(rect, -90, angel, false, paint);

        }
        // Called last so the text is painted over the circle and the arc.
        super.draw(canvas);
    }

    /**
     * Mode 0 sweeps 0 to 360 degrees over 60 s. Any other mode shrinks the arc from 180 to 0
     * degrees over 5 s. The property name "angel" is resolved to getAngel and setAngel, so
     * renaming those breaks the animation.
     */
    public void startCicle(int type){
        this.type=type;
        startTime=System.currentTimeMillis();
        postDelayed(this,500);
        if(type==0){
            animator = ObjectAnimator.ofFloat(this, "angel", new float[]{0.0f, 360f})
                    .setDuration(60*1000);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.start();
        }else{
        animator = ObjectAnimator.ofFloat(this, "angel", new float[]{180f, 0f})
                .setDuration(5*1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        }
    }

    public void stopCicle(){
        removeCallbacks(this);
        animator.pause();
        animator=null;
    }

    @Override
    public void run() {

        if(type==0){
            setText((int)((System.currentTimeMillis()-startTime)/1000)+"");
        }else {
            // Remaining whole seconds, truncated. After 1200 ms elapsed, 3800/1000 gives 3. Past
            // 6000 ms the result turns negative, so it is clamped to 0.
            int t=(int)((maxTime-(System.currentTimeMillis()-startTime))/1000);
            t=t<0?0:t;
            setText(t+"");
        }
        postDelayed(this,500);
    }

    public float getAngel() {
        return angel;
    }

    public void setAngel(float angel) {
        this.angel = angel;
        invalidate();
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }
}
