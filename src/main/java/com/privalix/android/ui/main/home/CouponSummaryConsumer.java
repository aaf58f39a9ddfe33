/*
 * Success handler for the coupon summary request. It passes the response's data to
 * showCouponSummary unchanged and does not touch the loading indicator.
 */
package com.privalix.android.ui.main.home;

import com.privalix.android.data.CouponSummaryCntData;

import io.reactivex.functions.Consumer;

final class CouponSummaryConsumer<T> implements Consumer<CouponSummaryCntData> {

	CouponSummaryConsumer(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void accept(CouponSummaryCntData result) {
		this.homeView.showCouponSummary(result.getData());
	}

	final HomeView homeView;
}
