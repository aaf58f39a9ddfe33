package com.privalix.android.ui.main.routePlaner;

import com.privalix.android.logging.Logger;

final class RoutePlanErrorToastConsumer<T> implements d.a.q.c_2<Throwable> {
    final RoutePlanerView view;

    RoutePlanErrorToastConsumer(RoutePlanerView view) {
        this.view = view;
    }

    @Override
    public final void a(Throwable th) {
        Logger.logErrorTagged("RIO", "error : " + th.getMessage());
        view.showTitle("error : " + th.getMessage());
        view.hideLoading();
    }
}
