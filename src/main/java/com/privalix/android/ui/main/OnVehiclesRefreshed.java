/*
 * Success handler for fetchVehicle's cancel request: hides loading, reloads the vehicle list
 * through loadVehicleByPlate with a null VIN, and shows the empty state at once, before that
 * reload answers.
 */
package com.privalix.android.ui.main;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.CommonData;

final class OnVehiclesRefreshed<T> implements io.reactivex.functions.Consumer<CommonData> {


    @Override
    public final void accept(CommonData it) {
        Logger.INSTANCE.logDebugTagged("getVehicles", "Result : " + it);
        this.view.hideLoading();
        this.presenter.loadVehicleByPlate(null);
        this.view.showEmptyState();
    }

    OnVehiclesRefreshed(MainView view, MainPresenter presenter, String vin) {
        this.view = view;
        this.presenter = presenter;
    }

    final MainView view;
    final MainPresenter presenter;
}
