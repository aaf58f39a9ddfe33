package com.privalix.android.ui.main.aircon;

import com.privalix.android.data.CommonData;

final class TokenUpdateConsumer<T> implements d.a.q.c_2<CommonData> {
    final AirConView view;

    TokenUpdateConsumer(AirConView airConView) {
        view = airConView;
    }

    @Override
    public final void a(CommonData commonData) {
        view.hideLoading();
    }
}
