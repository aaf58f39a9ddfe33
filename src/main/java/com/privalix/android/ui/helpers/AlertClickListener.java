/*
 * Click listener that AlertShowRunnable sets on the alert's text view. A tap hides that view
 * through SnackbarHelper.hideAlertLayout, using the activity, root group and text view stored in
 * the runnable.
 */
package com.privalix.android.ui.helpers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

final class AlertClickListener implements View.OnClickListener {
    final AlertShowRunnable showRunnable;

    AlertClickListener(AlertShowRunnable alertShowRunnable) {
        this.showRunnable = alertShowRunnable;
    }

    /**
     * The clicked view argument is not used; the target view comes from the runnable.
     */
    @Override
    public final void onClick(View it) {
        AlertShowRunnable alertShowRunnable = this.showRunnable;
        Activity activity = alertShowRunnable.activity;
        ViewGroup viewGroup = alertShowRunnable.group;
        TextView view = alertShowRunnable.view;
        Intrinsics.checkExpressionValueIsNotNull(view, "textView");
        SnackbarHelper.hideAlertLayout(activity, viewGroup, view);
    }
}
