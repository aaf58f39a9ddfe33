/*
 * Handles a successful around-center request: shows the list from the result's data on the view,
 * hides progress and logs the whole result under a debug tag.
 */
package com.privalix.android.ui.main.routePlaner;

import android.util.Log;

import com.privalix.android.data.AsCenterData;

import io.reactivex.functions.Consumer;

final class AroundSuccess<T> implements Consumer<AsCenterData> {
    final RoutePlanerView view;

    AroundSuccess(final RoutePlanerView view) {

        this.view = view;
    }

    @Override
    public final void accept(final AsCenterData result) {
        view.showCenters(result.getData());
        view.hideProgress();
        Log.d("getAroundAsCenterList", "getAroundAsCenterList : " + result);
    }
}
