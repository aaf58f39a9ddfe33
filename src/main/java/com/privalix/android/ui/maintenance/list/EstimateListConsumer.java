/*
 * Success handler for the estimate request. It passes the result to the view's estimate display
 * and then ends the loading state.
 */
package com.privalix.android.ui.maintenance.list;

import com.privalix.android.data.EstimateListData;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

final class EstimateListConsumer<T> implements Consumer<EstimateListData> {

    final MaintenanceListView view;

    EstimateListConsumer(MaintenanceListView view) {
        this.view = view;
    }


    @Override
    public final void accept(EstimateListData estimateListData) {
        MaintenanceListView listView = this.view;
       Intrinsics.checkExpressionValueIsNotNull(estimateListData, "result");
        listView.showEstimates(estimateListData);
        // Loading is hidden only after the data is shown, so the indicator stays up while the
        // estimates are filled in.
        this.view.hideLoading();
    }
}
