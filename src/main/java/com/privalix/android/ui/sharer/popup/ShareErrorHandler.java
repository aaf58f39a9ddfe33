/*
 * Handles a failed share request by letting FormatUtils turn the Throwable into a message, then
 * shows that message on the view and hides the loading indicator.
 */
package com.privalix.android.ui.sharer.popup;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.privalix.android.ui.utils.FormatUtils;

final class ShareErrorHandler<T> implements Consumer<Throwable> {
    final AddSharerView view;

    ShareErrorHandler(AddSharerView view){ this.view = view; }

    @Override
    public final void accept(Throwable error) {
        FormatUtils.companion.handleServerError(error, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String msg) {
                showMessage(msg);
                return Unit.INSTANCE;
            }

            public final void showMessage(String msg) {
                Intrinsics.checkParameterIsNotNull(msg, "msg");

                // The message is shown before loading is hidden, for server messages and the
                // fallback text alike.
                view.showErrorMessage(msg);
                view.hideLoading();
            }
        });
    }
}
