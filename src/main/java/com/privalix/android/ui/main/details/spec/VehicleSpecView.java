/*
 * View contract for the spec screen; SpecPresenterImpl calls showVehicle only when stored vehicle
 * data exists.
 */
package com.privalix.android.ui.main.details.spec;

import com.privalix.android.base.BaseView;
import com.privalix.android.data.VehiclesData;

public interface VehicleSpecView extends BaseView {
  void showVehicle(VehiclesData.Data data);
}
