package com.mirovio.app.nearyou.widgets;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Plays drawables on an ImageView one after another, each for its own time. It starts as soon as
 * it is built; the start is posted, so a listener set right after the constructor still hears it.
 * A looping animation reports each new round, a single run reports its end once, after the last
 * frame's time.
 */
public class FrameAnimation {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }

    private final ImageView imageView;
    private final int[] frames;
    private final int[] durations;
    private final boolean loop;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AnimationListener animationListener;
    private int index;

    private final Runnable start = new Runnable() {
        @Override
        public void run() {
            index = 0;
            if (animationListener != null) {
                animationListener.onAnimationStart();
            }
            showFrame();
        }
    };

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            index++;
            if (index >= frames.length) {
                if (!loop) {
                    if (animationListener != null) {
                        animationListener.onAnimationEnd();
                    }
                    return;
                }
                index = 0;
                if (animationListener != null) {
                    animationListener.onAnimationRepeat();
                }
            }
            showFrame();
        }
    };

    public FrameAnimation(ImageView imageView, int[] frames, int duration, boolean loop) {
        this(imageView, frames, sameDurations(frames.length, duration), loop);
    }

    public FrameAnimation(ImageView imageView, int[] frames, int[] durations, boolean loop) {
        this.imageView = imageView;
        this.frames = frames;
        this.durations = durations;
        this.loop = loop;
        restartAnimation();
    }

    private static int[] sameDurations(int count, int duration) {
        int[] durations = new int[count];
        for (int i = 0; i < count; i++) {
            durations[i] = duration;
        }
        return durations;
    }

    /**
     * Plays again from the first frame.
     */
    public void restartAnimation() {
        handler.removeCallbacksAndMessages(null);
        handler.post(start);
    }

    /**
     * Stops on the frame shown now, without telling the listener.
     */
    public void pauseAnimation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    private void showFrame() {
        imageView.setImageResource(frames[index]);
        handler.postDelayed(next, durations[index]);
    }
}
