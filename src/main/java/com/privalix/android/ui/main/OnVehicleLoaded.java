/*
 * Success handler for loadVehicle: takes the first vehicle of the result and passes it to
 * onVehicleDetailsLoaded and then to onVehiclesLoaded.
 */
package com.privalix.android.ui.main;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.VehiclesData;

final class OnVehicleLoaded<T> implements io.reactivex.functions.Consumer<VehiclesData> {


    @Override
    public final void accept(VehiclesData result) {
        Logger.INSTANCE.logDebugTagged("getVehicle", "Result : " + result);
        // An empty list throws here; entries after the first are ignored.
        VehiclesData.Data vehicle = result.getData().get(0);
        this.view.onVehicleDetailsLoaded(vehicle);
        this.view.onVehiclesLoaded(vehicle);
    }

    OnVehicleLoaded(MainView view) {
        this.view = view;
    }

    final MainView view;
}
