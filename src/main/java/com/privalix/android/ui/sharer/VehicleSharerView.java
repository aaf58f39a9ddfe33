/*
 * Screen callbacks used by the presenter and its consumers; showLoading and hideLoading come
 * through BaseView2.
 */
package com.privalix.android.ui.sharer;

import com.privalix.android.base.BaseView2;
import com.privalix.android.data.VehicleSharerData;

public interface VehicleSharerView extends BaseView2 {

    void showSharers(VehicleSharerData vehicleSharerData);

    void refresh();

    void showError(String error);
}
