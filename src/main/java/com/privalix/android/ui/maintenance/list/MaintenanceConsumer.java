/*
 * Success handler for the repair-list request. It forwards the MaintenanceData result to the
 * view's list display, then clears the loading state.
 */
package com.privalix.android.ui.maintenance.list;

import com.privalix.android.data.MaintenanceData;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

final class MaintenanceConsumer<T> implements Consumer<MaintenanceData> {

    final MaintenanceListView view;

    MaintenanceConsumer(MaintenanceListView view) {
        this.view = view;
    }


    @Override
    public final void accept(MaintenanceData maintenanceData) {
        MaintenanceListView listView = this.view;
        // Fails fast on a null result before the view is touched.
        Intrinsics.checkExpressionValueIsNotNull(maintenanceData, "result");
        listView.showMaintenance(maintenanceData);
        this.view.hideLoading();
    }
}
