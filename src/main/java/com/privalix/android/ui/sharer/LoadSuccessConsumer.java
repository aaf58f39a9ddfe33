/*
 * Runs when a delete succeeds: it asks the view to reload the sharer list through refresh, then
 * hides the loading indicator.
 */
package com.privalix.android.ui.sharer;

import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

final class LoadSuccessConsumer<T> implements Consumer<CommonData> {
    final VehicleSharerView $view;

    LoadSuccessConsumer(VehicleSharerView vehicleSharerView) {
        this.$view = vehicleSharerView;
    }

    @Override
    public final void accept(CommonData commonData) {
        this.$view.refresh();
        this.$view.hideLoading();
    }
}
