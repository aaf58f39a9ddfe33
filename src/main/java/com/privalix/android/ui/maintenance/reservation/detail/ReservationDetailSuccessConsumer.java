/*
 * Handles a loaded reservation by passing the whole response to the view's showReservationDetail.
 * Loading is hidden only afterwards, so the indicator stays up while the fields are filled in.
 */
package com.privalix.android.ui.maintenance.reservation.detail;

import com.privalix.android.data.ReservationManageData;

import io.reactivex.functions.Consumer;

class ReservationDetailSuccessConsumer<T> implements Consumer<ReservationManageData> {
    final com.privalix.android.ui.maintenance.reservation.ReservationManageView view;

    ReservationDetailSuccessConsumer(com.privalix.android.ui.maintenance.reservation.ReservationManageView view) {
        this.view = view;
    }

    @Override
    final public void accept(ReservationManageData result) {
        view.showReservationDetail(result);
        view.hideLoading();
    }
}
