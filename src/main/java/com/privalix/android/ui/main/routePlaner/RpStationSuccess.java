/*
 * Handles the station result from fetchRpStation: hides progress, then gives the same data to the
 * view both as the station list and as the start station.
 */
package com.privalix.android.ui.main.routePlaner;

import com.privalix.android.data.RpStationData;

import io.reactivex.functions.Consumer;

final class RpStationSuccess<T> implements Consumer<RpStationData> {
    final RoutePlanerView view;

    RpStationSuccess(final RoutePlanerView view) {

        this.view = view;
    }

    @Override
    public final void accept(final RpStationData result) {
        view.hideProgress();
        RoutePlanerView routeView = view;
        routeView.showStation(result);
        view.showStartStation(result);

    }
}
