/*
 * Rx success consumer for a my-car destinations response: logs the result under the
 * "getAccessToken" tag, then passes it to the view's showCarDestinations.
 */
package com.privalix.android.ui.main.routePlaner;

import io.reactivex.functions.Consumer;
import com.privalix.android.logging.Logger;
import com.privalix.android.data.SDestinationsMyCar;

final class MyCarDestinationsConsumer<T> implements Consumer<SDestinationsMyCar.RES> {
    final RoutePlanerView view;

    MyCarDestinationsConsumer(RoutePlanerView view) {
        this.view = view;
    }

    @Override
    public final void accept(SDestinationsMyCar.RES it) {
        Logger.logDebugTagged("getAccessToken", "Result : " + it);
        this.view.showCarDestinations(it);
        // Loading is hidden only after the destinations have been handed to the view.
        this.view.hideLoading();
    }
}
