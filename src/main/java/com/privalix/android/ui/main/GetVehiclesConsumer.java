/*
 * Picks one vehicle from a fetched list and passes it to the view's details and list callbacks,
 * after logging the full result under "getVehicles". The VIN given at construction selects the
 * match, and without one the first entry is used.
 */
package com.privalix.android.ui.main;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.VehiclesData;

import io.reactivex.functions.Consumer;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

final class GetVehiclesConsumer<T> implements Consumer<VehiclesData> {
    final MainView view;
    final String vin;

    GetVehiclesConsumer(MainView view, MainPresenter presenter, String vin) {
        this.view = view;
        this.vin = vin;
    }

    @Override
    public final void accept(VehiclesData result) {
        VehiclesData.Data data;
        Logger.INSTANCE.logDebugTagged("getVehicles", "Result : " + result);
        String str = this.vin;
        VehiclesData.Data v = null;
        // Pick the vehicle with the given VIN, or the first one when no VIN is set
        if (!(str == null || Intrinsics.areEqual(str, ""))) {
            // A linear search with null-safe equality keeps the first match, so a wanted "B" in
            // [A, B, B] picks the first B, and no match leaves null.
            Iterator<VehiclesData.Data> it = result.getData().iterator();
            while (true) {
                if (it.hasNext()) {
                    VehiclesData.Data element = it.next();
                    if (Intrinsics.areEqual(element.getVin(), this.vin)) {
                        data = element;
                        break;
                    }
                } else {
                    data = null;
                    break;
                }
            }
            v = data;
        } else if (!result.getData().isEmpty()) {
            v = result.getData().get(0);
        }
        // v can still be null here, either when the VIN matches nothing or when no VIN is set and
        // the list is empty, and the view receives that null.
        this.view.onVehicleDetailsLoaded(v);
        this.view.onVehiclesLoaded(v);
    }
}
