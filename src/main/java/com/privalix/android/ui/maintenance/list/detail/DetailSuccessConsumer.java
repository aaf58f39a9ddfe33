/*
 * Success handler for the detail request. It passes the MaintenanceDetailData to showDetail, then
 * hides loading.
 */
package com.privalix.android.ui.maintenance.list.detail;

import com.privalix.android.data.MaintenanceDetailData;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

final class DetailSuccessConsumer<T> implements Consumer<MaintenanceDetailData> {

    final MaintenanceDetailView view;

    DetailSuccessConsumer(MaintenanceDetailView view) {
        this.view = view;
    }


    @Override
    public final void accept(MaintenanceDetailData detailData) {
        MaintenanceDetailView detailView = this.view;
       Intrinsics.checkExpressionValueIsNotNull(detailData, "result");
        // Display happens first. hideLoading runs only if showDetail returns normally, because any
        // exception thrown while filling the screen skips the next line.
        detailView.showDetail(detailData);
        this.view.hideLoading();
    }
}
