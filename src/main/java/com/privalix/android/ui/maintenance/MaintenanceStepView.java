package com.privalix.android.ui.maintenance;

import com.privalix.android.base.BaseView;

/**
 * What the reservation steps' presenters call on their screens: progress and messages, with BaseView's
 * callbacks handed to them.
 */
public interface MaintenanceStepView extends BaseView {
	void showMessage(String msg);

	void showProgress();

	void hideProgress();

	@Override
	default void showLoading() {
		showProgress();
	}

	@Override
	default void hideLoading() {
		hideProgress();
	}

	@Override
	default void showToast(String msg) {
		showMessage(msg);
	}

	default void showError(String msg) {
		showMessage(msg);
	}
}
