/*
 * Screen contract for the vehicle list: presenter results arrive through these callbacks, with a
 * loading pair for list fetches alongside the general loading methods inherited from BaseView2.
 */
package com.privalix.android.ui.main.carList;

import com.privalix.android.base.BaseView2;
import com.privalix.android.data.VehiclesData;

import java.util.ArrayList;

public interface CarListView extends BaseView2 {

    void showVehicles(VehiclesData result);

    void onVehicleUnpaired(String carRegNo, String carVin);

    void onVehicleDeleted();

    void onCancelVehicleSuccess();

    void showError(String message);

    void showCancelError(String message);

    void showVehiclesLoading();

    void hideVehiclesLoading();

    void showVehicleSelection(ArrayList<VehiclesData.Data> vehicleList,VehiclesData.Data data,int index);

}
