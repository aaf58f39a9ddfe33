/*
 * Delivers a successful status response. The MaintenanceStatusData is checked non-null, passed to
 * showStatus, and then the loading indicator is hidden.
 */
package com.privalix.android.ui.maintenance.status;

import com.privalix.android.data.MaintenanceStatusData;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

final class StatusListSuccessConsumer<T> implements Consumer<MaintenanceStatusData> {
    final MaintenanceStatusView statusView;

    StatusListSuccessConsumer(MaintenanceStatusView statusView) {
        this.statusView = statusView;
    }

    @Override
    public final void accept(MaintenanceStatusData result) {
        MaintenanceStatusView view = statusView;
        // A null result throws here, so neither showStatus nor hideLoading runs.
        Intrinsics.checkExpressionValueIsNotNull(result, "result");
        view.showStatus(result);
        statusView.hideLoading();
    }
}
