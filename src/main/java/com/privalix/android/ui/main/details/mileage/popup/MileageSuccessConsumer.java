/*
 * Completes a successful mileage update by hiding the ErrorView's loading indicator and then
 * dismissing the view; the CommonData result is not read.
 */
package com.privalix.android.ui.main.details.mileage.popup;

import com.privalix.android.data.CommonData;
import com.privalix.android.ui.main.error.ErrorView;

import io.reactivex.functions.Consumer;

final class MileageSuccessConsumer<T> implements Consumer<CommonData> {

    final ErrorView view;

    MileageSuccessConsumer(ErrorView view) {
        this.view = view;
    }

    @Override
    public final void accept(CommonData result) {
        view.hideLoading();
        view.dismiss();
    }
}
