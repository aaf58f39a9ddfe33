/*
 * Handles a failed station request from fetchRpStation by passing the error to the shared
 * server-error formatter, whose callback shows each message as a toast. Progress is hidden once
 * that call returns.
 */
package com.privalix.android.ui.main.routePlaner;

import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class RpStationError<T> implements Consumer<Throwable> {
    final RoutePlanerView view;

    RpStationError(final RoutePlanerView view) {

        this.view = view;
    }

    @Override
    public final void accept(Throwable error) {
        // The text shown comes from handleServerError's callback, not from the throwable directly.
        FormatUtils.FormatUtilsCompanion formatUtils = FormatUtils.companion;
        formatUtils.handleServerError(error, (new Function1<String, Unit>() {
            @Override
            public Unit invoke(String msg) {
                onMessage(msg);
                return Unit.INSTANCE;
            }

            public final void onMessage(String msg) {
                view.showToast(msg);
            }
        }));
        view.hideProgress();
    }
}
