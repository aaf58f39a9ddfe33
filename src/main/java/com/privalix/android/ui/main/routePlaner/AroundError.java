/*
 * Handles a failed around-center request by passing the error to the shared server-error
 * formatter. The formatter's message callback shows each message as a toast and logs it at debug
 * level. Progress is then hidden.
 */
package com.privalix.android.ui.main.routePlaner;

import com.privalix.android.logging.Logger;
import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class AroundError<T> implements Consumer<Throwable> {
    final RoutePlanerView view;

    AroundError(final RoutePlanerView view) {

        this.view = view;
    }

    @Override
    public final void accept(Throwable error) {
        FormatUtils.FormatUtilsCompanion formatUtils = FormatUtils.companion;
        formatUtils.handleServerError(error, (new Function1<String, Unit>() {
            @Override
            public Unit invoke(String msg) {
                onMessage(msg);
                return Unit.INSTANCE;
            }

            public final void onMessage(String msg) {
                view.showToast(msg);
                Logger.INSTANCE.logDebug("로그내용 : " + msg);
            }
        }));
        // This runs after handleServerError returns, whatever messages that call produced.
        view.hideProgress();
    }
}
