package com.privalix.android.ui.main.routePlaner.popup;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.atomic.AtomicReference;

final class CloseClickListener implements View.OnClickListener {
    final AtomicReference<FragmentActivity> activityRef;

    CloseClickListener(AtomicReference<FragmentActivity> activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public final void onClick(View it) {
        this.activityRef.get().setResult(0);
        this.activityRef.get().finish();
    }
}
