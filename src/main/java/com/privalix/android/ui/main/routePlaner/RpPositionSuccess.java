/*
 * Draws the leg returned by a route-point request, from the first two entries of the request's
 * position list to the end point in the result. The result's flag then decides whether the view
 * shows the position result or dismisses progress.
 */
package com.privalix.android.ui.main.routePlaner;

import com.privalix.android.data.RpPositionData;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

final class RpPositionSuccess<T> implements Consumer<RpPositionData> {

    final RoutePlanerView view;

    final ArrayList positionList;

    RpPositionSuccess(final RoutePlanerView view, final RoutePlanPresenter presenter, final int chargeNo, final ArrayList positionList, final String fullBatteryAbleDistance, final String currentAbleDistance, final String hopeBattery, final String chargeDuringTime) {

        this.view = view;
        this.positionList = positionList;
    }

    @Override
    public final void accept(final RpPositionData result) {

        // positionList must hold numeric strings with latitude at index 0 and longitude at index
        // 1, for example ["37.5", "127.0"]; fewer entries or non-numeric text throw here.
        Object position = positionList.get(0);
        double srcLat = Double.parseDouble((String) position);
        position = positionList.get(1);
        double ssrcLon = Double.parseDouble((String) position);
        // EndX is read as the destination latitude and EndY as its longitude.
        double desLat = Double.parseDouble(result.getData().getEndX());
        double desLon = Double.parseDouble(result.getData().getEndY());
        RoutePlanerView routeView;
        if (result.getData().getFlag()) {
            routeView = view;
            // showRouteLine takes longitude before latitude for both ends, and this branch leaves
            // progress for the view to handle.
            routeView.showRouteLine(ssrcLon, srcLat, desLon, desLat, false);
            routeView = view;
            routeView.showPosition(result);
        } else {
            view.showRouteLine(ssrcLon, srcLat, desLon, desLat, true);
            view.dismissProgress();
        }
    }
}
