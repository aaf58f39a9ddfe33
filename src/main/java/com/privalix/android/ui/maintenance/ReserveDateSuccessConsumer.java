/*
 * Handles a reservation-date response: it logs the response at error level, then either reports
 * the sub-code or shows the date list, and finally hides the loading indicator.
 */
package com.privalix.android.ui.maintenance;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.ReserveDateData;

import io.reactivex.functions.Consumer;

/**
 * 연결 및 서비스 실행 성공했을 때 처리
 */
final class ReserveDateSuccessConsumer<T> implements Consumer<ReserveDateData> {

	final ReserveScheduleView view;

	ReserveDateSuccessConsumer(ReserveScheduleView view) {
		this.view = view;
	}

	@Override
	public final void accept(ReserveDateData data) {
		Logger.logErrorTagged("getReserveDateList", "Result : " + data);

		// A sub-code of -1 is reported to the view instead of the date list; any other value, 0
		// included, shows the dates.
		if (data.getSubCode() == -1) {
			view.showReserveError(data.getSubCode());
		} else {
			view.showReserveDates(data.getData());
		}

		view.hideLoading();
	}
}
