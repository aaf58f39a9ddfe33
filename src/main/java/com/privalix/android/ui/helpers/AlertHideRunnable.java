package com.privalix.android.ui.helpers;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import f.k.b.f_2;

final class AlertHideRunnable implements Runnable {
    final AlertShowRunnable showRunnable;

    AlertHideRunnable(AlertShowRunnable alertShowRunnable) {
        this.showRunnable = alertShowRunnable;
    }

    @Override
    public final void run() {
        TextView view = this.showRunnable.view;
        f_2.b(view, "textView");
        int visibility = view.getVisibility();
        if (visibility == 0) {
            AlertShowRunnable alertShowRunnable = this.showRunnable;
            Activity activity = alertShowRunnable.activity;
            ViewGroup viewGroup = alertShowRunnable.group;
            TextView view2 = alertShowRunnable.view;
            f_2.b(view2, "textView");
            SnackbarHelper.hideAlertLayout(activity, viewGroup, view2);
        }
    }
}
