/*
 * Success handler for the form request in updateToken: it ignores the response and only hides the
 * loading indicator.
 */
package com.privalix.android.ui.main.aircon;

import io.reactivex.functions.Consumer;

import com.privalix.android.data.CommonData;

final class TokenUpdateConsumer<T> implements Consumer<CommonData> {
    final AirConView view;

    TokenUpdateConsumer(AirConView airConView) {
        view = airConView;
    }

    @Override
    public final void accept(CommonData commonData) {
        view.hideLoading();
    }
}
