/*
 * Handles a failed single-vehicle request for the splash view: it logs the error message under the
 * getVehicle tag, hides the loading indicator and shows a fixed error dialog.
 */
package com.privalix.android.ui.intro;

import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

final class GetVehicleErrorCallback<T> implements Consumer<Throwable> {
    final SplashView view;

    GetVehicleErrorCallback(SplashView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable throwable) {
        Logger.INSTANCE.logDebugTagged("getVehicle", "error : " + throwable.getMessage());
        view.hideLoading();
        view.showErrorDialog("차량 정보를 가져오는 도중 오류가 발생 하였습니다.");
    }
}
