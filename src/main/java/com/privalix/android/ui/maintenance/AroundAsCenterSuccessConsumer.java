/*
 * Handles a successful service-center list response: the response's data list goes to the view,
 * the loading indicator is hidden, and the whole response is logged under a debug tag.
 */
package com.privalix.android.ui.maintenance;

import android.util.Log;

import com.privalix.android.data.AsCenterData;

import io.reactivex.functions.Consumer;

/**
 * 연결 및 서비스 실행 성공했을 때 처리
 */
final class AroundAsCenterSuccessConsumer<T> implements Consumer<AsCenterData> {

	final AroundAsCenterView view;

	AroundAsCenterSuccessConsumer(AroundAsCenterView view) {
		this.view = view;
	}

	@Override
	public final void accept(AsCenterData data) {
		view.showAroundAsCenters(data.getData());
		view.hideLoading();
		Log.d("getAroundAsCenterList", "getAroundAsCenterList : " + data);
	}
}
