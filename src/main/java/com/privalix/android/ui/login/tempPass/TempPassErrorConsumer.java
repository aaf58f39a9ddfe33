/*
 * Turns a failed password change into view updates on the temporary-password screen. The error
 * goes to the shared server-error handler, which calls back with a message string. That callback
 * hides the loading indicator and then shows the message.
 */
package com.privalix.android.ui.login.tempPass;

import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class TempPassErrorConsumer<T> implements Consumer<Throwable> {
    final TempPassView tempPassView;

    TempPassErrorConsumer(TempPassView tempPassView) {
        this.tempPassView = tempPassView;
    }

    @Override
    public final void accept(Throwable error) {
        FormatUtils.companion.handleServerError(error, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String msg) {
                tempPassView.hideLoading();
                tempPassView.showError(msg);
                return Unit.INSTANCE;
            }
        });
    }
}
