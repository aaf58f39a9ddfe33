/*
 * Passes a distance result from fetchRpResult straight to the view's route detail; progress is not
 * hidden here.
 */
package com.privalix.android.ui.main.routePlaner;

import com.privalix.android.data.RpResultData;

import io.reactivex.functions.Consumer;

final class RpResultSuccess<T> implements Consumer<RpResultData> {
    final RoutePlanerView view;

    RpResultSuccess(final RoutePlanerView view) {

        this.view = view;
    }

    @Override
    public final void accept(final RpResultData result) {
        RoutePlanerView routeView = view;
        routeView.showRouteDetail(result);
    }
}
