/*
 * Delayed task that AlertShowRunnable posts 4000 ms after showing an alert when auto-hide is on.
 * It hides the alert only if the text view is still VISIBLE.
 */
package com.privalix.android.ui.helpers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

final class AlertHideRunnable implements Runnable {
    final AlertShowRunnable showRunnable;

    AlertHideRunnable(AlertShowRunnable alertShowRunnable) {
        this.showRunnable = alertShowRunnable;
    }

    @Override
    public final void run() {
        TextView view = this.showRunnable.view;
        Intrinsics.checkExpressionValueIsNotNull(view, "textView");
        int visibility = view.getVisibility();
        // Skips the hide when the view is already invisible or gone, for example after a tap has
        // hidden it before the delay ran out.
        if (visibility == View.VISIBLE) {
            AlertShowRunnable alertShowRunnable = this.showRunnable;
            Activity activity = alertShowRunnable.activity;
            ViewGroup viewGroup = alertShowRunnable.group;
            TextView view2 = alertShowRunnable.view;
            Intrinsics.checkExpressionValueIsNotNull(view2, "textView");
            SnackbarHelper.hideAlertLayout(activity, viewGroup, view2);
        }
    }
}
