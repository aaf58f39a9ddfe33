/*
 * Delivers a successful reservation-list response to the view. After a Kotlin non-null check, the
 * data goes to showReservationData and then the loading indicator is hidden.
 */
package com.privalix.android.ui.maintenance.reservation.list;

import com.privalix.android.data.ReservationManageData;
import com.privalix.android.ui.maintenance.reservation.ReservationManageListView;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

final class ReservationListSuccessConsumer<T> implements Consumer<ReservationManageData> {
    final ReservationManageListView reservationManageListView;

    ReservationListSuccessConsumer(ReservationManageListView reservationManageListView) {
        this.reservationManageListView = reservationManageListView;
    }

    @Override
    public final void accept(ReservationManageData result) {
        ReservationManageListView view = reservationManageListView;
        // A null result throws here, so neither showReservationData nor hideLoading runs.
        Intrinsics.checkExpressionValueIsNotNull(result, "result");
        view.showReservationData(result);
        reservationManageListView.hideLoading();
    }
}
