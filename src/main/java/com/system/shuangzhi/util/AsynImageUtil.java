package com.system.shuangzhi.util;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Shared loading-spinner animation: one full turn about the view's centre. The screens that use it
 * set its duration and repeat.
 */
public class AsynImageUtil {
	public static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
	/**
	 * One shared instance: a duration or repeat set by one screen holds for every screen using it.
	 */
	public static Animation mRotateAnimation = new RotateAnimation(0, 360,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
}
