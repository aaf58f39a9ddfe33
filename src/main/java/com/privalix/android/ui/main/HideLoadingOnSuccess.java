/*
 * Success handler for the user-action post in updateVehicleInfo; it ignores the response body and
 * only hides the loading indicator.
 */
package com.privalix.android.ui.main;

import com.privalix.android.data.CommonData;

final class HideLoadingOnSuccess<T> implements io.reactivex.functions.Consumer<CommonData> {


    @Override
    public final void accept(CommonData it) {
        this.view.hideLoading();
    }

    HideLoadingOnSuccess(MainView view) {
        this.view = view;
    }

    final MainView view;
}
