/*
 * Posted to the alert text view by SnackbarHelper.showAlertLayerInternal. It makes the view
 * visible under an 800 ms slide from the top, schedules an AlertHideRunnable when autoHide is set,
 * and makes a tap hide the alert.
 */
package com.privalix.android.ui.helpers;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import kotlin.jvm.internal.Intrinsics;

// Slides the alert in and optionally hides it again after a delay.
final class AlertShowRunnable implements Runnable {
    final Activity activity;
    final boolean autoHide;
    final ViewGroup group;
    final TextView view;

    AlertShowRunnable(Activity activity, ViewGroup viewGroup, TextView textView, boolean autoHide) {
        this.activity = activity;
        this.group = viewGroup;
        this.view = textView;
        this.autoHide = autoHide;
    }

    @Override
    public final void run() {
        Transition transition = new Slide(Gravity.TOP);
        transition.setDuration(800L);
        // The transition must begin before the visibility change so that the change is animated;
        // if it began afterwards, the view would appear at once.
        TransitionManager.beginDelayedTransition(this.group, transition);
        TextView view = this.view;
        Intrinsics.checkExpressionValueIsNotNull(view, "textView");
        view.setVisibility(View.VISIBLE);
        if (this.autoHide) {
            this.view.postDelayed(new AlertHideRunnable(this), 4000L);
        }
        this.view.setOnClickListener(new AlertClickListener(this));
    }
}
