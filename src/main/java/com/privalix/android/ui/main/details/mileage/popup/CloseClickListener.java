/*
 * Closes the hosting activity on click, reading the activity from a Kotlin ObjectRef that it
 * shares with the fragment that set up the title bar.
 */
package com.privalix.android.ui.main.details.mileage.popup;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Ref;

final class CloseClickListener implements View.OnClickListener {

    final Ref.ObjectRef<FragmentActivity> objectRef;

    CloseClickListener(Ref.ObjectRef<FragmentActivity> objectRef) {
        this.objectRef = objectRef;
    }

    @Override
    public final void onClick(View it) {
        objectRef.element.finish();
    }
}
