/*
 * Error handler for the detail request. It routes the Throwable through
 * FormatUtils.handleServerError, and when that helper calls back with a message it only hides
 * loading. Unlike the list handlers, it never passes the message to the view.
 */
package com.privalix.android.ui.maintenance.list.detail;

import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DetailErrorConsumer<T> implements Consumer<Throwable> {

    final MaintenanceDetailView view;

    DetailErrorConsumer(MaintenanceDetailView view) {
        this.view = view;
    }


    @Override
    public final void accept(Throwable error) {

        // A one-argument Kotlin Lambda, as set by super(1), that the helper invokes with its
        // message.
        final class ErrorMessageCallback extends Lambda<Unit> implements Function1<String, Unit> {
            ErrorMessageCallback() {
                super(1);
            }

            /**
             * MaintenanceDetailView declares no showError, so the message is only checked for null
             * and then dropped.
             */
            public final void showErrorMessage(String msg) {
               Intrinsics.checkParameterIsNotNull(msg, "msg");
                view.hideLoading();

            }

            @Override
            public Unit invoke(String result) {
                this.showErrorMessage(result);
                return Unit.INSTANCE;
            }
        }
        FormatUtils.companion.handleServerError(error, new ErrorMessageCallback());
    }
}
