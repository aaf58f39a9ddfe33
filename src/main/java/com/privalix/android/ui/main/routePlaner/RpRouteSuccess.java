/*
 * Handles the charger-list result from fetchChargerResult: hides progress, then gives the same
 * data to the view twice, as the end station and as nearby stations.
 */
package com.privalix.android.ui.main.routePlaner;

import com.privalix.android.data.RpStationData;

import io.reactivex.functions.Consumer;

final class RpRouteSuccess<T> implements Consumer<RpStationData> {
    final RoutePlanerView view;

    RpRouteSuccess(final RoutePlanerView view) {

        this.view = view;
    }

    @Override
    public final void accept(final RpStationData result) {
        view.hideProgress();
        RoutePlanerView routeView = view;
        routeView.showEndStation(result);
        view.showNearbyStation(result);

    }
}
