/*
 * Error side of fetchMyCar: logs the error message at error level under a fixed tag, hides
 * progress, then passes the throwable to the caller's error callback.
 */
package com.privalix.android.ui.main.routePlaner;

import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

final class CarErrorCallback<T> implements Consumer<Throwable> {
    final RoutePlanerView view;

    final Function1 successCallback;

    final Function1 errorCallback;

    CarErrorCallback(final RoutePlanerView view, final RoutePlanPresenter presenter, final Function1 successCallback, final Function1 errorCallback) {

        this.view = view;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void accept(final Throwable error) {
        // getMessage may return null, and string concatenation then prints "null".
        Logger.INSTANCE.logErrorTagged("HYO", "error : " + error.getMessage());
        view.hideProgress();
        Function1 errorFn = errorCallback;
        // The caller's callback runs last, after progress is already hidden.
        errorFn.invoke(error);

    }
}
