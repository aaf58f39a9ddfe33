/*
 * Success side of fetchMyCar: hides progress, logs the whole result at error level under a fixed
 * tag, then hands the result to the caller's success callback.
 */
package com.privalix.android.ui.main.routePlaner;

import com.privalix.android.data.RemoteMyCarData;
import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

final class CarResultCallback<T> implements Consumer<RemoteMyCarData> {
    final RoutePlanerView view;

    final Function1 successCallback;

    final Function1 errorCallback;
    CarResultCallback(final RoutePlanerView view, final RoutePlanPresenter presenter, final Function1 successCallback, final Function1 errorCallback) {
        this.view = view;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void accept(final RemoteMyCarData result) {
        view.hideProgress();
        Logger.INSTANCE.logErrorTagged("HYO", "Result : " + result);

        Function1 successFn = successCallback;
        // Unlike CarSuccessHandler, no long poll starts here, because fetchMyCar always sends
        // refreshLocation N; the result is passed on as is.
        successFn.invoke(result);

    }
}
