/*
 * Handles a failed agreement submission by logging the exception message at debug level and hiding
 * the loading indicator; the view gets no error message and no onAgreementSent call.
 */
package com.privalix.android.ui.maintenance;

import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

/**
 * 연결 및 서비스 실행 실패했을 때 처리
 */
final class SendAgreementErrorConsumer<T> implements Consumer<Throwable> {

	final MaintenanceView view;

	SendAgreementErrorConsumer(MaintenanceView view) {
		this.view = view;
	}

	@Override
	public final void accept(Throwable error) {
		Logger.logDebugTagged("sendAgreementService", "error : " + error.getMessage());
		view.hideLoading();
	}
}
