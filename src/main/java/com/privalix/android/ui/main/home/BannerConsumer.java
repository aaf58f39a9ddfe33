/*
 * Success handler for the home banner request. It logs the result, hides loading, and passes the
 * banner list to the view only when the list has at least one entry.
 */
package com.privalix.android.ui.main.home;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.BannerData;

import io.reactivex.functions.Consumer;

final class BannerConsumer<T> implements Consumer<BannerData> {
	BannerConsumer(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void accept(BannerData result) {
		Logger logger = Logger.INSTANCE;
		String tag = "getLoginBg";
		String msg = "Result : " + result;
		logger.logDebugTagged(tag, msg);
		homeView.hideLoading();
		// An empty list leaves the view unchanged apart from hiding loading.
		if (result.getData().size() > 0) {
			this.homeView.showBanners(result.getData());
		}

	}

	final HomeView homeView;
}
