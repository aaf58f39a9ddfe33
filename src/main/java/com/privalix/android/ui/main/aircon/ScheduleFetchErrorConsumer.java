package com.privalix.android.ui.main.aircon;

import com.privalix.android.logging.Logger;

final class ScheduleFetchErrorConsumer<T> implements d.a.q.c_2<Throwable> {
    final AirConView view;

    ScheduleFetchErrorConsumer(AirConView airConView) {
        this.view = airConView;
    }

    @Override
    public final void a(Throwable error) {
        Logger.INSTANCE.logError("error : " + error.getMessage());
        this.view.hideLoading();
    }
}
