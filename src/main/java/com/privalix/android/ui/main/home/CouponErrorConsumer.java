/*
 * Error handler for the coupon summary request. It passes the error to handleServerError with a
 * callback that forwards the resulting message to the view's showError. It does not hide loading,
 * since loadCouponSummary never shows it.
 */
package com.privalix.android.ui.main.home;

import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class CouponErrorConsumer<T> implements Consumer<Throwable> {
	CouponErrorConsumer(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void accept(Throwable error) {
		// A new local handler is built for each error; it reaches the view through the enclosing
		// consumer instance.
		final class ErrorMessageHandler extends Lambda<Unit> implements Function1<String, Unit> {
			ErrorMessageHandler() {
				super(1);
			}

			@Override
			public Unit invoke(String msg) {
				this.showMessage(msg);
				return Unit.INSTANCE;
			}

			public final void showMessage(String msg) {
				CouponErrorConsumer.this.homeView.showError(msg);
			}
		}
		FormatUtils.companion.handleServerError(error, new ErrorMessageHandler());
	}

	final HomeView homeView;
}
