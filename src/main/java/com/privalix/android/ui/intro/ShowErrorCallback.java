/*
 * Turns a failed request into an error dialog: the throwable goes to FormatUtils.handleServerError
 * together with ShowMessageAction, and whatever message string that helper passes back is shown
 * through the view's showErrorDialog.
 */
package com.privalix.android.ui.intro;

import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ShowErrorCallback<T> implements Consumer<Throwable> {
    final SplashView view;

    ShowErrorCallback(SplashView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable error) {
        FormatUtils.FormatUtilsCompanion formatUtils = FormatUtils.companion;
        // A null error fails this check before handleServerError runs.
        Intrinsics.checkExpressionValueIsNotNull(error, "error");
        formatUtils.handleServerError(error, new ShowMessageAction());
    }

    /**
     * Kotlin one-argument function object; invoke casts its argument to String, so a non-String
     * value throws ClassCastException, and it returns Unit as Kotlin expects.
     */
    final class ShowMessageAction extends Lambda implements Function1 {
        ShowMessageAction() {
            super(1);
        }

        @Override
        public Object invoke(Object msg) {
            this.showMessage((String) msg);
            return Unit.INSTANCE;
        }

        public final void showMessage(String msg) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            ShowErrorCallback.this.view.showErrorDialog(msg);
        }
    }
}
