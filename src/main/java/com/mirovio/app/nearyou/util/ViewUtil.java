/*
 * Static helpers for views, colours and screen size. loadBitmapFromView renders a view into a new
 * ARGB bitmap and returns null when memory runs out. The colour helpers work on the red, green and
 * blue bytes separately and return a fully opaque colour. The display methods share one cached
 * DisplayMetrics, refreshed when the context's class changes. Width is the shorter screen side and
 * height the longer one, whichever way the screen is held.
 */
package com.mirovio.app.nearyou.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

public class ViewUtil {

    /**
     * Lays the view out at its current size at the origin before drawing; only OutOfMemoryError is
     * caught, and it yields null.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b;
        try {
            int w = v.getWidth();
            int h = v.getHeight();
            b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.layout(0, 0, w, h);
            v.draw(c);
        }catch (OutOfMemoryError e){
            LogUtil.e("test", "resizeBitmap -- outofMemoryError.", e);
            b = null;
        }
        return b;
    }

    public static String getEdittextString(TextView et) {
        return et.getText().toString().trim();
    }

    /**
     * Scales the current text size in proportion to the width: size 20 measuring 200 pixels
     * against a width of 100 gives 10.
     */
    public static float getFitTextSize(TextPaint paint, float width, String text) {
        float nowWidth = paint.measureText(text);
        float newSize = width / nowWidth * paint.getTextSize();
        return newSize;
    }

    public static int getAlphaColor(int tagerColor) {
         return  getAlphaColor(tagerColor,0.8f);
    }

    /**
     * Multiplies each channel by alpha and truncates; the input's alpha byte is dropped. Example:
     * 0xFF8040 at 0.8 gives red 204, green 102, blue 51.
     */
    public static int getAlphaColor(int tagerColor, float alpha) {
        int tColorRed = (tagerColor & 0x00ff0000) >> 16;
        int colorRed = (int) (tColorRed * alpha);

        int tColorGreen = (tagerColor & 0x0000ff00) >> 8;
        int colorGreen = (int) (tColorGreen * alpha);

        int tColorBlue = tagerColor & 0x000000ff;
        int colorBlue = (int) (tColorBlue * alpha);
        return 0xff000000 + (colorRed << 16) + (colorGreen << 8) + colorBlue;
    }

    /**
     * Linear blend per channel: curr 1 gives precolor and curr 0 gives newcolor. Example: red 200
     * and 100 at 0.5 gives (200-100)*0.5+100 = 150.
     */
    public static int getOColor(int precolor, int newcolor, float curr) {
        int tColorRed = (precolor & 0x00ff0000) >> 16;
        int bColorRed = (newcolor & 0x00ff0000) >> 16;
        int colorRed = (int) ((tColorRed - bColorRed) * curr + bColorRed);

        int tColorGreen = (precolor & 0x0000ff00) >> 8;
        int bColorGreen = (newcolor & 0x0000ff00) >> 8;
        int colorGreen = (int) ((tColorGreen - bColorGreen) * curr + bColorGreen);

        int tColorBlue = precolor & 0x000000ff;
        int bColorBlue = newcolor & 0x000000ff;
        int colorBlue = (int) ((tColorBlue - bColorBlue) * curr + bColorBlue);
        return 0xff000000 + (colorRed << 16) + (colorGreen << 8) + colorBlue;
    }

    /**
     * Refreshed only when a context of a different class is passed; preContext holds the last
     * class seen.
     */
    private static DisplayMetrics dm = null;
    private static Class preContext;

    public static int getDisplayWidth(Context context) {

        // The null check on dm runs first, so preContext is not read before it has been set.
        if (dm == null || !preContext.equals(context.getClass())) {
            dm = context.getResources().getDisplayMetrics();
            preContext = context.getClass();
        }
        int displayWidth = dm.widthPixels>dm.heightPixels?dm.heightPixels:dm.widthPixels;
        return  displayWidth;
    }

    public static int getDisplayHeight(Context context) {

        if (dm == null || !preContext.equals(context.getClass())) {
            dm = context.getResources().getDisplayMetrics();
            preContext = context.getClass();
        }

        int displayHeight = dm.widthPixels>dm.heightPixels?dm.widthPixels:dm.heightPixels;
        return  displayHeight;
    }

    public static float getDensity(Context context) {
        if (dm == null || !preContext.equals(context.getClass())) {
            dm = context.getResources().getDisplayMetrics();
            preContext = context.getClass();
        }
        // The density is read from the context's resources each call; the cached metrics are
        // refreshed but not used here.
        return context.getResources().getDisplayMetrics().density;
    }

}
