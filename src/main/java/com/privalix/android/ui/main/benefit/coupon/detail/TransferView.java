/*
 * View contract for moving a coupon to another vehicle, with a separate progress indicator for the
 * vehicle list.
 */
package com.privalix.android.ui.main.benefit.coupon.detail;

import com.privalix.android.base.BaseView;
import com.privalix.android.data.VehiclesData;

public interface TransferView extends BaseView {

    void showTransferSuccess();

    void showTransferError();

    void showProgress();

    void hideProgress();

    void showVehicle(VehiclesData data);
}
