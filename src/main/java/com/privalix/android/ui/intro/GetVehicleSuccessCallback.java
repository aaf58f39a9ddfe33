/*
 * Receives a successful single-vehicle response, logs it and hands only its first vehicle entry to
 * the view's showVehicleData.
 */
package com.privalix.android.ui.intro;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.VehiclesData;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

final class GetVehicleSuccessCallback<T> implements Consumer<VehiclesData> {
    final SplashView view;

    GetVehicleSuccessCallback(SplashView view) {
        this.view = view;
    }

    @Override
    public final void accept(VehiclesData result) {
        Logger.INSTANCE.logDebugTagged("getVehicle", "Result : " + result);
        // An empty data list makes get(0) throw IndexOutOfBoundsException, and a null first entry
        // fails the check below, so showVehicleData never receives null.
        VehiclesData.Data vehicleData = result.getData().get(0);
        Intrinsics.checkExpressionValueIsNotNull(vehicleData, "result.data[0]");
        VehiclesData.Data vehiclesData = vehicleData;
        view.showVehicleData(vehiclesData);

    }
}
