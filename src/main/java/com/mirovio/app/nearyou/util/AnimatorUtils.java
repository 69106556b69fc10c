/*
 * Plays a one-shot grow, rise and fade effect on a view and hides the view when the effect ends.
 */
package com.mirovio.app.nearyou.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * @Description 视图动画
 */
public class AnimatorUtils {

	/**
	 * 显示视图，放大、上移并淡出，结束后隐藏（GONE）。调用方可用 clearAnimation 提前结束。
	 */
	public static void executeAllAnimations(final View view) {
		view.setVisibility(View.VISIBLE);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new ScaleAnimation(0.6f, 1.4f, 0.6f, 1.4f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		// The view moves up by twice its own height. With the scale pivot at its center, a 100 px
		// tall view grows from 60 px to 140 px while rising 200 px.
		set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -2f));
		set.addAnimation(new AlphaAnimation(1f, 0f));
		// The set's duration applies to all three children, so they start and finish together over
		// 1.5 s.
		set.setDuration(1500);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		view.startAnimation(set);
	}
}
