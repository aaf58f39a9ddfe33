package com.privalix.android.ui.main.routePlaner;

import com.privalix.android.data.CommonData;

final class HideLoadingConsumer<T> implements d.a.q.c_2<CommonData> {
    final RoutePlanerView view;

    HideLoadingConsumer(RoutePlanerView view) {
        this.view = view;
    }

    @Override
    public final void a(CommonData data) {
        view.hideLoading();
    }
}
