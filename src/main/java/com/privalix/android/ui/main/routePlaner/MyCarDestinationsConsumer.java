package com.privalix.android.ui.main.routePlaner;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.SDestinationsMyCar;

final class MyCarDestinationsConsumer<T> implements d.a.q.c_2<SDestinationsMyCar.RES> {
    final RoutePlanerView view;

    MyCarDestinationsConsumer(RoutePlanerView view) {
        this.view = view;
    }

    @Override
    public final void a(SDestinationsMyCar.RES it) {
        Logger.logDebugTagged("getAccessToken", "Result : " + it);
        this.view.showCarDestinations(it);
        this.view.hideLoading();
    }
}
