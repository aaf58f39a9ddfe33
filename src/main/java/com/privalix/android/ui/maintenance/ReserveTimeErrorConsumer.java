/*
 * Handles a failed reservation-time request. FormatUtils.handleServerError passes a message string
 * to the callback, which logs it under the time-list tag and shows it on the view.
 */
package com.privalix.android.ui.maintenance;

import com.privalix.android.logging.Logger;
import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 연결 및 서비스 실행 실패했을 때 처리
 */
final class ReserveTimeErrorConsumer<T> implements Consumer<Throwable> {

	final ReserveScheduleView view;

	ReserveTimeErrorConsumer(ReserveScheduleView view) {
		this.view = view;
	}

	@Override
	public final void accept(Throwable error) {
		FormatUtils.companion.handleServerError(error, new Function1<String, Unit>() {
			@Override
			public Unit invoke(String t) {
				Logger.logErrorTagged("getReserveTimeList", "error : " + t);
				view.showError(t);
				return Unit.INSTANCE;
			}
		});

		// Hidden after handleServerError returns, whether or not the callback ran.
		view.hideLoading();
	}
}
