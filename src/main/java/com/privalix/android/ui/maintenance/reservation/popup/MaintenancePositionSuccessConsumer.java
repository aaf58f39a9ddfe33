/*
 * Delivers a successful position response. The RpResultData is checked non-null, shown with
 * showResult, and then the loading indicator is hidden.
 */
package com.privalix.android.ui.maintenance.reservation.popup;

import com.privalix.android.data.RpResultData;
import com.privalix.android.ui.maintenance.reservation.RpResultView;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

final class MaintenancePositionSuccessConsumer<T> implements Consumer<RpResultData> {
    final RpResultView rpResultView;

    MaintenancePositionSuccessConsumer(RpResultView rpResultView) {
        this.rpResultView = rpResultView;
    }

    @Override
    public final void accept(RpResultData result) {
        RpResultView view = rpResultView;
        // A null result throws at this check, so neither showResult nor hideLoading runs.
        Intrinsics.checkExpressionValueIsNotNull(result, "result");
        view.showResult(result);
        view.hideLoading();
    }
}
