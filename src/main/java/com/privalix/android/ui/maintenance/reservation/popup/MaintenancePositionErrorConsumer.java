/*
 * Reports a failed position request to an RpResultView. The throwable goes to
 * FormatUtils.handleServerError with a local callback that passes any message string on to
 * showMessage. After handleServerError returns, the loading indicator is hidden whether or not the
 * callback ran.
 */
package com.privalix.android.ui.maintenance.reservation.popup;

import com.privalix.android.ui.maintenance.reservation.RpResultView;
import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MaintenancePositionErrorConsumer<T> implements Consumer<Throwable> {
    final RpResultView rpResultView;

    MaintenancePositionErrorConsumer(RpResultView rpResultView) {
        this.rpResultView = rpResultView;
    }

    @Override
    public final void accept(Throwable error) {
        FormatUtils.FormatUtilsCompanion formatUtils = FormatUtils.companion;
        // A null throwable throws here, before either the message or the hideLoading call.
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
                rpResultView.showMessage(msg);
            }
        }
        formatUtils.handleServerError(error, new ErrorMessageCallback());
        // This call sits outside the callback, unlike the list and status error consumers, so
        // loading ends even when no message is produced.
        rpResultView.hideLoading();
    }
}
