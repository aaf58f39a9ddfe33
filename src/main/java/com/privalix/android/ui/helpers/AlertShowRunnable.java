package com.privalix.android.ui.helpers;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import b.n.e0;
import b.n.g0;
import b.n.j0;

import f.k.b.f_2;

// Slides the alert in and optionally hides it again after a delay.
final class AlertShowRunnable implements Runnable {
    final Activity activity;
    final boolean autoHide;
    final ViewGroup group;
    final TextView view;

    AlertShowRunnable(Activity activity, ViewGroup viewGroup, TextView textView, boolean z) {
        this.activity = activity;
        this.group = viewGroup;
        this.view = textView;
        this.autoHide = z;
    }

    @Override
    public final void run() {
        g0 transition = new e0(48);
        transition.p0(800L);
        j0.b(this.group, transition);
        TextView view = this.view;
        f_2.b(view, "textView");
        view.setVisibility(0);
        if (this.autoHide) {
            this.view.postDelayed(new AlertHideRunnable(this), 4000L);
        }
        TextView view2 = this.view;
        view2.setOnClickListener(new AlertClickListener(this));
    }
}
