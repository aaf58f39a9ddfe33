/*
 * Error callback that passes each Throwable to the FormatUtils companion's handleServerError,
 * together with a one-argument callback that shows any String it receives as a toast on the view.
 * Unlike CommonErrorConsumer, it never hides the loading indicator.
 */
package com.privalix.android.ui.main.menu;

import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class ErrorConsumer<T> implements Consumer<Throwable> {
    final MenuView view;

    ErrorConsumer(MenuView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable error) {
        FormatUtils.FormatUtilsCompanion companion = FormatUtils.companion;
        Intrinsics.checkExpressionValueIsNotNull(error, "error");
        // The callback casts its argument to String, so handleServerError must pass it a String;
        // it returns Unit to fit the Kotlin function type.
        Function1 messageHandler = new Function1() {
            @Override
            public Object invoke(Object message) {
                this.showMessage((String) message);
                return Unit.INSTANCE;
            }

            public final void showMessage(String msg) {
                Intrinsics.checkParameterIsNotNull(msg, "msg");
                ErrorConsumer.this.view.showToast(msg);
            }
        };
        companion.handleServerError(error, messageHandler);
    }
}
