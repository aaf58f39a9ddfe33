package com.privalix.android.ui.main.aircon;

final class TokenUpdateErrorConsumer<T> implements d.a.q.c_2<Throwable> {
    final AirConView view;

    TokenUpdateErrorConsumer(AirConView airConView) {
        view = airConView;
    }

    @Override
    public final void a(Throwable error) {
        view.hideLoading();
    }
}
