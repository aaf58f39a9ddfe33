/*
 * Rx success consumer for a token refresh. It logs that a result arrived without printing it,
 * passes the data to the view's onTokenRefreshed, then hides loading.
 */
package com.privalix.android.ui.main.routePlaner;

import io.reactivex.functions.Consumer;
import com.privalix.android.logging.Logger;
import com.privalix.android.data.TidRefreshTokenData;

final class TokenRefreshConsumer<T> implements Consumer<TidRefreshTokenData> {
    final RoutePlanerView view;

    TokenRefreshConsumer(RoutePlanerView view) {
        this.view = view;
    }

    @Override
    public final void accept(TidRefreshTokenData tidRefreshTokenData) {
        Logger.logDebugTagged("getAccessToken", "Result : received");
        view.onTokenRefreshed(tidRefreshTokenData);
        view.hideLoading();
    }
}
