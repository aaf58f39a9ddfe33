/*
 * Closes the host activity with RESULT_CANCELED when tapped, reading the activity from the shared
 * AtomicReference at click time.
 */
package com.privalix.android.ui.main.routePlaner.popup;

import android.app.Activity;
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
        // The result is set before finish so that it is delivered with the closing activity.
        this.activityRef.get().setResult(Activity.RESULT_CANCELED);
        this.activityRef.get().finish();
    }
}
