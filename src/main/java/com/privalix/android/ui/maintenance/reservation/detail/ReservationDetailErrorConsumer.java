/*
 * Handles a failed detail load. The error and a message callback go to the shared server-error
 * formatter. The callback hides loading and shows the message, and the screen stays open with
 * whatever it already shows.
 */
package com.privalix.android.ui.maintenance.reservation.detail;

import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

class ReservationDetailErrorConsumer<T> implements Consumer<Throwable> {
    final com.privalix.android.ui.maintenance.reservation.ReservationManageView view;

    ReservationDetailErrorConsumer(com.privalix.android.ui.maintenance.reservation.ReservationManageView view) {
        this.view = view;
    }

    @Override
    final public void accept(Throwable error) {
        FormatUtils.companion.handleServerError(error, new ErrorMessageAction());
    }

    /**
     * A one-argument Kotlin function like the cancel error callback. Its arity of 1 is passed to
     * Lambda, and it returns Unit after updating the view.
     */
    private class ErrorMessageAction extends Lambda<Unit> implements Function1<String, Unit> {
        ErrorMessageAction() {
            super(1);
        }

        @Override
        final public Unit invoke(String msg) {
            showErrorMessage(msg);
            return Unit.INSTANCE;
        }

        final public void showErrorMessage(String msg) {
            view.hideLoading();
            view.showMessage(msg);
        }
    }
}
