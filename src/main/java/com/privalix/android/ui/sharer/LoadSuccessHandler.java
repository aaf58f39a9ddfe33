/*
 * Receives the sharer list from a successful load and passes it to the view for display, then
 * clears the loading state that loadSharers turned on.
 */
package com.privalix.android.ui.sharer;

import com.privalix.android.data.VehicleSharerData;

import io.reactivex.functions.Consumer;

final class LoadSuccessHandler<T> implements Consumer<VehicleSharerData> {
    final VehicleSharerView $view;

    LoadSuccessHandler(VehicleSharerView vehicleSharerView) {
        this.$view = vehicleSharerView;
    }

    @Override
    public final void accept(VehicleSharerData data) {
        VehicleSharerView vehicleSharerView = this.$view;
        vehicleSharerView.showSharers(data);
        this.$view.hideLoading();
    }
}
