/*
 * Handles a reservation-time response: it logs the response at debug level, hides the loading
 * indicator, then shows the time list; unlike the date response, no sub-code is checked.
 */
package com.privalix.android.ui.maintenance;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.ReserveTimeData;

import io.reactivex.functions.Consumer;

/**
 * 연결 및 서비스 실행 성공했을 때 처리
 */
final class ReserveTimeSuccessConsumer<T> implements Consumer<ReserveTimeData> {

	final ReserveScheduleView view;

	ReserveTimeSuccessConsumer(ReserveScheduleView view) {
		this.view = view;
	}

	@Override
	public final void accept(ReserveTimeData data) {
		Logger.logDebugTagged("getReserveTimeList", "Result : " + data);
		view.hideLoading();
		view.showReserveTimes(data.getData());
	}
}
