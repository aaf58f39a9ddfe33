/*
 * Handles a failed registration number change: it hides the loading indicator, then passes the
 * error to FormatUtils.handleServerError along with a callback that displays a message. The
 * callback is a local Kotlin-style Function1 that forwards each String it receives to
 * SpecView.showErrorMessage and returns Unit.
 */
package com.privalix.android.ui.main.details.spec.popup;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import com.privalix.android.ui.main.details.spec.SpecView;
import com.privalix.android.ui.utils.FormatUtils;

final class ChangeRegNoError<T> implements Consumer<Throwable> {
    final SpecView view;

    ChangeRegNoError(SpecView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable throwable) {
        // Loading is hidden before any message is worked out, so it closes even if
        // handleServerError never calls back.
        view.hideLoading();
        // Receives the message derived from the error and shows it in the view
        final class ShowErrorMessage extends Lambda<Unit> implements Function1<String, Unit> {
            ShowErrorMessage() {
                // Arity 1 for the Lambda base, matching the single String parameter of invoke.
                super(1);
            }

            public final void showMessage(String errorMessage) {
                // A null message throws here instead of reaching the view.
                Intrinsics.checkParameterIsNotNull(errorMessage, "msg");
                view.showErrorMessage(errorMessage);
            }

            @Override
            public Unit invoke(String o) {
                showMessage(o);
                return Unit.INSTANCE;
            }
        }
        // Whether the callback runs, and with which text, is decided inside handleServerError.
        FormatUtils.companion.handleServerError(throwable, new ShowErrorMessage());
    }

}
