/*
 * Click listener that finishes the given activity whenever it fires, whichever view was clicked.
 */
package com.privalix.android.ui.maintenance;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

final class PopupCloseListener implements View.OnClickListener {

	final FragmentActivity activity;

	PopupCloseListener(FragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View it) {
		activity.finish();
	}
}
