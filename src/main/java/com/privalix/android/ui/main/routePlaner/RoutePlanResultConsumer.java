package com.privalix.android.ui.main.routePlaner;

import com.privalix.android.data.RpResultData;

final class RoutePlanResultConsumer<T> implements d.a.q.c_2<RpResultData> {
    final RoutePlanerView view;

    RoutePlanResultConsumer(RoutePlanerView view) {
        this.view = view;
    }

    @Override
    public final void a(RpResultData rpResultData) {
        view.showPlanResult(rpResultData);
    }
}
