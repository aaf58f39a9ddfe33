/*
 * Callbacks through which the add-vehicle presenter returns either the new vehicle data or an
 * error message.
 */
package com.privalix.android.ui.main.carList;

import com.privalix.android.base.BaseView;
import com.privalix.android.data.VehiclesData;

public interface AddVehicleView extends BaseView {

    public void showAddVehicleSuccess(VehiclesData result);

    public void showAddVehicleError(String message);

}
