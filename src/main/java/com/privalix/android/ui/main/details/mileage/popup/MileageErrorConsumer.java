/*
 * Handles a failed mileage update by first hiding the ErrorView's loading indicator and then
 * passing the Throwable to showError.
 */
package com.privalix.android.ui.main.details.mileage.popup;

import com.privalix.android.ui.main.error.ErrorView;

import io.reactivex.functions.Consumer;

final class MileageErrorConsumer<T> implements Consumer<Throwable> {

    final ErrorView view;

    MileageErrorConsumer(ErrorView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable error) {
        view.hideLoading();
        view.showError(error);
    }
}
