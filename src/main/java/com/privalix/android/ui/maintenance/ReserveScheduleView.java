package com.privalix.android.ui.maintenance;

import com.privalix.android.base.BaseView;
import com.privalix.android.data.ReserveDateData;
import com.privalix.android.data.ReserveTimeData;

import java.util.ArrayList;

/**
 * View that shows the available reservation dates and times.
 */
public interface ReserveScheduleView extends BaseView {
	void showReserveDates(ArrayList<ReserveDateData.Data> list);
	void showReserveTimes(ArrayList<ReserveTimeData.Data> list);
	void showReserveError(int subCode);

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
