package com.privalix.android.ui.main.routePlaner;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.TidRefreshTokenData;

final class TokenRefreshConsumer<T> implements d.a.q.c_2<TidRefreshTokenData> {
    final RoutePlanerView view;

    TokenRefreshConsumer(RoutePlanerView view) {
        this.view = view;
    }

    @Override
    public final void a(TidRefreshTokenData tidRefreshTokenData) {
        Logger.logDebugTagged("getAccessToken", "Result : received");
        view.onTokenRefreshed(tidRefreshTokenData);
        view.hideLoading();
    }
}
