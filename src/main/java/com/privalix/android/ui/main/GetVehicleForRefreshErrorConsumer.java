/*
 * The error path for the vehicle refresh: it logs the exception message under
 * "getVehicleForRefresh", hides the loading indicator and shows the same fixed Korean
 * vehicle-fetch error prompt.
 */
package com.privalix.android.ui.main;

import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

final class GetVehicleForRefreshErrorConsumer<T> implements Consumer<Throwable> {
    final MainView view;

    GetVehicleForRefreshErrorConsumer(MainView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable it) {
        Logger.INSTANCE.logDebugTagged("getVehicleForRefresh", "error : " + it.getMessage());
        this.view.hideLoading();
        this.view.showUpdatePrompt("차량 정보를 가져오는 도중 오류가 발생 하였습니다.", true);
    }
}
