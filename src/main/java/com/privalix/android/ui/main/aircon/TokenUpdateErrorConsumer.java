/*
 * Failure handler for the form request in updateToken: it discards the error and only hides
 * loading.
 */
package com.privalix.android.ui.main.aircon;

import io.reactivex.functions.Consumer;

final class TokenUpdateErrorConsumer<T> implements Consumer<Throwable> {
    final AirConView view;

    TokenUpdateErrorConsumer(AirConView airConView) {
        view = airConView;
    }

    @Override
    public final void accept(Throwable error) {
        view.hideLoading();
    }
}
