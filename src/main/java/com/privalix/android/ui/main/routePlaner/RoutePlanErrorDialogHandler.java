/*
 * Rx error consumer that passes the throwable to FormatUtils.companion.handleServerError with a
 * callback that shows any message it is given as a toast. It then hides the view's loading
 * indicator.
 */
package com.privalix.android.ui.main.routePlaner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import io.reactivex.functions.Consumer;
import com.privalix.android.ui.utils.FormatUtils;

final class RoutePlanErrorDialogHandler<T> implements Consumer<Throwable> {
    final RoutePlanerView view;

    RoutePlanErrorDialogHandler(RoutePlanerView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable error) {
        FormatUtils.companion.handleServerError(error, new ErrorMessageFunction());
        // This line runs only if handleServerError returns normally.
        view.hideLoading();
    }

    // Receives the resolved error message and shows it to the user
    final class ErrorMessageFunction extends Lambda<Unit> implements Function1<String, Unit> {
        ErrorMessageFunction() {
            // Arity 1 matches the one String argument of Function1.
            super(1);
        }

        @Override
        public Unit invoke(String object1) {
            showMessage(object1);
            // Function1 must return a value, so Unit.INSTANCE is returned.
            return Unit.INSTANCE;
        }

        public final void showMessage(String msg) {
            view.showToast(msg);
        }
    }
}
