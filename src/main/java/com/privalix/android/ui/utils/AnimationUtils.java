package com.privalix.android.ui.utils;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

public final class AnimationUtils {
    private AnimationUtils() {
    }

    /** Turns the view from one angle to another (e.g. an expand/collapse arrow). */
    public static void rotate(View view, float from, float to, long duration, TimeInterpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, from, to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.start();
    }
}
