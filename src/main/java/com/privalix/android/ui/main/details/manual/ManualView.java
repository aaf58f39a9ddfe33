/*
 * Contract that the manual presenter calls to hand a loaded VehicleManual to the screen.
 */
package com.privalix.android.ui.main.details.manual;

import com.privalix.android.base.BaseView;
import com.privalix.android.data.VehicleManual;

public interface ManualView extends BaseView {
    void showManual(VehicleManual result);
}
