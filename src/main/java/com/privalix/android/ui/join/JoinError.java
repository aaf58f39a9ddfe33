/*
 * Failure callback for JoinPresenter.join: hides progress, then passes the error to the shared
 * server error handler with a callback that shows any message it yields as a popup on the
 * JoinView.
 */
package com.privalix.android.ui.join;

import com.privalix.android.ui.utils.FormatUtils;

import org.jetbrains.annotations.NotNull;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class JoinError<T> implements Consumer<Throwable> {

    JoinError(JoinView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable error) {
        this.view.hideProgress();
        FormatUtils.FormatUtilsCompanion companion = FormatUtils.companion;

        // Shows the server error message as a popup
        final class ErrorMessageHandler implements Function1<String, Unit> {

            @Override
            public Unit invoke(String msg) {
                this.showErrorMessage(msg);
                return Unit.INSTANCE;
            }

            /**
             * Reaches the join view through the enclosing handler, since this local class keeps a
             * reference to its JoinError instance.
             */
            public final void showErrorMessage(@NotNull String msg) {
                JoinError.this.view.showMessage(msg, true);
            }
        }

        companion.handleServerError(error, new ErrorMessageHandler());
    }

    final JoinView view;

}
