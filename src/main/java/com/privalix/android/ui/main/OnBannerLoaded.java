/*
 * Success handler for the banner request: hands only the first banner entry to the view, then
 * hides the loading indicator.
 */
package com.privalix.android.ui.main;

import com.privalix.android.data.BannerData;

final class OnBannerLoaded<T> implements io.reactivex.functions.Consumer<BannerData> {


    @Override
    public final void accept(BannerData result) {
        // An empty data list makes get(0) throw, so hideLoading is not reached.
        this.view.onBannersLoaded(result.getData().get(0));
        this.view.hideLoading();
    }

    OnBannerLoaded(MainView view) {
        this.view = view;
    }

    final MainView view;
}
