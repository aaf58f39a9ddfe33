/*
 * Takes the first vehicle of a refreshed vehicle list and pushes it to the view through three
 * callbacks, after logging the whole result under the "getVehicleForRefresh" tag.
 */
package com.privalix.android.ui.main;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.VehiclesData;

import io.reactivex.functions.Consumer;

final class GetVehicleForRefreshConsumer<T> implements Consumer<VehiclesData> {
    final MainView view;

    GetVehicleForRefreshConsumer(MainView view) {
        this.view = view;
    }

    @Override
    public final void accept(VehiclesData result) {
        Logger.INSTANCE.logDebugTagged("getVehicleForRefresh", "Result : " + result);
        // An empty data list makes get(0) throw IndexOutOfBoundsException, and then none of the
        // view callbacks run.
        VehiclesData.Data data = result.getData().get(0);
        VehiclesData.Data v = data;
        this.view.onVehicleDetailsLoaded(v);
        this.view.onVehiclesLoaded(v);
        this.view.onVehicleListUpdated(v);
    }
}
