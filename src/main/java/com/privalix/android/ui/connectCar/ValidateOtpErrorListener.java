/*
 * Handles failure of code validation. After hiding progress and logging the message, it asks the
 * view to show its validation error without changing the step.
 */
package com.privalix.android.ui.connectCar;

import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

final class ValidateOtpErrorListener<T> implements Consumer<Throwable> {
    final ConnectCarView view;

    ValidateOtpErrorListener(ConnectCarView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable error) {
        view.hideProgress();
        Logger.INSTANCE.logErrorTagged("DBG", "error : " + error.getMessage());
        view.showValidationError();
    }
}
