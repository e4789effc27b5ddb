/*
 * Small animator factories.
 */
package com.obbevel.mygold.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimatorUtils {
    /**
     * A translation bounce: x goes x0 -> x1 -> x0 and y goes y0 -> y1 -> y0 over one cycle.
     * mode is the repeat mode (1 = ValueAnimator.RESTART, 2 = REVERSE); delay is the start delay in ms.
     * The animator is returned unstarted.
     */
    public static ObjectAnimator bounce(View target, int mode, int repeatCount, long duration,
                                        float x0, float x1, float y0, float y1, int delay) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, x0, x1, x0),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, y0, y1, y0));
        animator.setRepeatMode(mode);
        animator.setRepeatCount(repeatCount);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return animator;
    }
}
