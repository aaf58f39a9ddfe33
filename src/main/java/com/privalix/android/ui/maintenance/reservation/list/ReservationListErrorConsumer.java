/*
 * Turns a failed reservation-list request into an on-screen error for a ReservationManageListView.
 * The throwable goes to FormatUtils.handleServerError together with a local callback. When
 * handleServerError calls that callback with a message string, the callback hides the loading
 * indicator and then shows the message through showError.
 */
package com.privalix.android.ui.maintenance.reservation.list;

import com.privalix.android.ui.maintenance.reservation.ReservationManageListView;
import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ReservationListErrorConsumer<T> implements Consumer<Throwable> {
    final ReservationManageListView reservationManageListView;

    ReservationListErrorConsumer(ReservationManageListView reservationManageListView) {
        this.reservationManageListView = reservationManageListView;
    }

    @Override
    public final void accept(Throwable error) {
        FormatUtils.FormatUtilsCompanion formatUtils = FormatUtils.companion;
        // A null throwable makes this Kotlin check throw, so handleServerError is never reached.
        Intrinsics.checkExpressionValueIsNotNull(error, "error");
        final class ErrorMessageCallback extends Lambda<Unit> implements Function1<String, Unit> {
            ErrorMessageCallback() {
                super(1);
            }

            @Override
            public Unit invoke(String message) {
                this.showErrorMessage(message);
                return Unit.INSTANCE;
            }

            public final void showErrorMessage(String msg) {
                Intrinsics.checkParameterIsNotNull(msg, "msg");
                // Loading is hidden only here, so it stays visible if handleServerError never
                // calls back.
                reservationManageListView.hideLoading();
                reservationManageListView.showError(msg);
            }
        }
        formatUtils.handleServerError(error, new ErrorMessageCallback());
    }
}
