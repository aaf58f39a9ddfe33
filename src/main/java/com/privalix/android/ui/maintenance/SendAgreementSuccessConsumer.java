/*
 * Handles a successful agreement submission: it logs the response, hides the loading indicator,
 * then calls onAgreementSent with the fixed value 1, whatever the response contains.
 */
package com.privalix.android.ui.maintenance;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

/**
 * 연결 및 서비스 실행 성공했을 때 처리
 */
final class SendAgreementSuccessConsumer<T> implements Consumer<CommonData> {

	final MaintenanceView view;

	SendAgreementSuccessConsumer(MaintenanceView view) {
		this.view = view;
	}

	@Override
	public final void accept(CommonData data) {
		Logger.logDebugTagged("sendAgreementService", "Result : " + data);
		view.hideLoading();
		view.onAgreementSent(1);
	}
}
