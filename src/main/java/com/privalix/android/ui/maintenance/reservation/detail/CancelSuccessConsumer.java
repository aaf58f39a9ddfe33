/*
 * Handles a successful cancel without reading the response body. It calls the view's showEmpty,
 * which on the detail screen sets RESULT_OK and finishes, and then hides loading.
 */
package com.privalix.android.ui.maintenance.reservation.detail;

import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

class CancelSuccessConsumer<T> implements Consumer<CommonData> {
    final com.privalix.android.ui.maintenance.reservation.ReservationManageView view;

    CancelSuccessConsumer(com.privalix.android.ui.maintenance.reservation.ReservationManageView view) {
        this.view = view;
    }

    @Override
    final public void accept(CommonData commonData) {
        view.showEmpty();
        view.hideLoading();
    }
}
