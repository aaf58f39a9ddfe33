package com.privalix.android.ui.main.routePlaner;

import com.privalix.android.logging.Logger;

final class RoutePlanErrorLogConsumer2<T> implements d.a.q.c_2<Throwable> {
    final RoutePlanerView view;

    RoutePlanErrorLogConsumer2(RoutePlanerView view) {
        this.view = view;
    }

    @Override
    public final void a(Throwable t) {
        Logger.logErrorTagged("RIO", "error : " + t.getMessage());
        view.hideLoading();
    }
}
