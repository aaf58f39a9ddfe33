/*
 * Failure handler for fetchSchedule: it logs the message and hides loading, but sends no message
 * to the view.
 */
package com.privalix.android.ui.main.aircon;

import io.reactivex.functions.Consumer;

import com.privalix.android.logging.Logger;

final class ScheduleFetchErrorConsumer<T> implements Consumer<Throwable> {
    final AirConView view;

    ScheduleFetchErrorConsumer(AirConView airConView) {
        this.view = airConView;
    }

    @Override
    public final void accept(Throwable error) {
        Logger.INSTANCE.logError("error : " + error.getMessage());
        this.view.hideLoading();
    }
}
