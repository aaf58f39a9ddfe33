/*
 * Error handler for the banner request. It hides loading, then passes the error to
 * handleServerError with MessageLogger as the message callback, so any message given to that
 * callback is dropped.
 */
package com.privalix.android.ui.main.home;

import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.functions.Consumer;

final class BannerErrorConsumer<T> implements Consumer<Throwable> {
	BannerErrorConsumer(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void accept(Throwable error) {
		homeView.hideLoading();
		FormatUtils.companion.handleServerError(error, MessageLogger.INSTANCE);
	}

	final HomeView homeView;
}
