/*
 * Error handler for the vehicle request. It hides loading, then passes the error to
 * handleServerError with a local callback that ignores the message it is given. Whenever that
 * callback runs, the view's showError receives the same fixed text.
 */
package com.privalix.android.ui.main.home;

import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class VehicleErrorConsumer<T> implements Consumer<Throwable> {
	VehicleErrorConsumer(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void accept(Throwable error) {
		homeView.hideLoading();
		// Defined inside accept, so each error gets its own handler bound to this consumer's view.
		final class ErrorMessageHandler extends Lambda<Unit> implements Function1<String, Unit> {
			ErrorMessageHandler() {
				super(1);
			}

			@Override
			public Unit invoke(String msg) {
				this.showMessage(msg);
				return Unit.INSTANCE;
			}

			// Shows a fixed message instead of the server's one.
			public final void showMessage(String msg) {
				VehicleErrorConsumer.this.homeView.showError("차량 정보를 가져오는 도중 오류가 발생 하였습니다.");
			}
		}
		FormatUtils.companion.handleServerError(error, new ErrorMessageHandler());
	}

	final HomeView homeView;
}
