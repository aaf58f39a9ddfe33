package com.privalix.android.ui.main.routePlaner.popup;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Ref;

final class CloseClickListener implements View.OnClickListener {
    final Ref.ObjectRef activityRef;

    CloseClickListener(Ref.ObjectRef activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public final void onClick(View it) {
        ((FragmentActivity) this.activityRef.element).setResult(0);
        ((FragmentActivity) this.activityRef.element).finish();
    }
}
