/*
 * Handles a failed sharer-list request. The error is passed to the shared server-error handler
 * with a callback, and any message the handler hands back is shown on the sharer view before its
 * loading state is hidden.
 */
package com.privalix.android.ui.sharer;

import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LoadErrorConsumer<T> implements Consumer<Throwable> {
    final VehicleSharerView $view;

    LoadErrorConsumer(VehicleSharerView vehicleSharerView) {
        this.$view = vehicleSharerView;
    }

    @Override
    public final void accept(Throwable error) {
        FormatUtils.FormatUtilsCompanion companion = FormatUtils.companion;
        // A one-argument Kotlin function (arity 1 is given to Lambda), so the Kotlin-side handler
        // can call it with the message text. It ends the loading that loadSharers started.
        final class LoadErrorAction extends Lambda<Unit> implements Function1<String, Unit> {
            LoadErrorAction() {
                super(1);
            }

            @Override
            public Unit invoke(String msg) {
                showMessage(msg);
                return Unit.INSTANCE;
            }

            public final void showMessage(String msg) {
                VehicleSharerView vehicleSharerView = LoadErrorConsumer.this.$view;
                vehicleSharerView.showError(msg);
                vehicleSharerView.hideLoading();
            }
        }
        companion.handleServerError(error, new LoadErrorAction());
    }
}
