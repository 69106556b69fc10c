/*
 * RelativeLayout whose horizontal offset can be read and set as a fraction of its own width
 * through getPercentX and setPercentX. setPercentX goes through a private callback that multiplies
 * the fraction by the current width.
 */
package com.mirovio.app.nearyou.widgets;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FragmentContentRelativeLayout extends RelativeLayout {

    private interface TranslateAnimator {
        void onAnimationUpdate(Object value);
    }

    private TranslateAnimator xAnimator = new TranslateAnimator() {
        @Override
        public void onAnimationUpdate(Object value) {
            // The value must be a Float; any other type fails the cast.
            float percent = (float) value;
            FragmentContentRelativeLayout.this.setTranslationX(getWidth() * percent);
        }
    };

    public FragmentContentRelativeLayout(Context context) {
        super(context);
    }

    public FragmentContentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentContentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FragmentContentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A zero width, as before layout, returns 0 rather than dividing by zero. Example: a
     * translation of 270 on width 1080 gives 0.25.
     */
    public float getPercentX() {
        return getWidth() == 0 ? 0 : getTranslationX() / getWidth();
    }

    /**
     * At zero width any fraction gives a translation of 0.
     */
    public void setPercentX(float x) {
        xAnimator.onAnimationUpdate(x);
    }
}
