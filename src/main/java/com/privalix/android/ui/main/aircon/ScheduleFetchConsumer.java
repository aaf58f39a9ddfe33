/*
 * Success handler for fetchSchedule: on the main thread it logs the response, hides loading and
 * passes result.getData() to showSchedules.
 */
package com.privalix.android.ui.main.aircon;

import io.reactivex.functions.Consumer;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.HvacScheduleData;

final class ScheduleFetchConsumer<T> implements Consumer<HvacScheduleData> {
    final AirConView view;

    ScheduleFetchConsumer(AirConView airConView) {
        this.view = airConView;
    }

    @Override
    public final void accept(HvacScheduleData result) {
        Logger.INSTANCE.logError("Result : " + result);
        this.view.hideLoading();
        this.view.showSchedules(result.getData());
    }
}
