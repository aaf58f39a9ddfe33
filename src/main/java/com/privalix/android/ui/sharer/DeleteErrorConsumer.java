/*
 * Handles a failed delete-sharer request. The error goes to the shared server-error handler
 * together with a callback, and whatever message that handler passes back is shown on the sharer
 * view, which also drops its loading state.
 */
package com.privalix.android.ui.sharer;

import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DeleteErrorConsumer<T> implements Consumer<Throwable> {
    final VehicleSharerView $view;


    DeleteErrorConsumer(VehicleSharerView vehicleSharerView) {
        this.$view = vehicleSharerView;
    }

    @Override
    public final void accept(Throwable error) {
        FormatUtils.FormatUtilsCompanion companion = FormatUtils.companion;
        // A one-argument Kotlin function (arity 1 is passed to Lambda). Hiding the loading state
        // here ends the spinner that deleteSharer started.
        final class DeleteErrorAction extends Lambda<Unit> implements Function1<String, Unit> {
            DeleteErrorAction() {
                super(1);
            }

            @Override
            public Unit invoke(String msg) {
                showMessage(msg);
                return Unit.INSTANCE;
            }

            public final void showMessage(String msg) {
                VehicleSharerView vehicleSharerView = DeleteErrorConsumer.this.$view;
                vehicleSharerView.showError(msg);
                vehicleSharerView.hideLoading();
            }
        }
        companion.handleServerError(error, new DeleteErrorAction());
    }
}
