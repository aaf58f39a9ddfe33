package com.privalix.android.ui.maintenance;

import com.privalix.android.base.BaseView;

/**
 * View that is told when a reservation was sent.
 */
public interface SendReserveView extends BaseView {
	void onReserveSent();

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
