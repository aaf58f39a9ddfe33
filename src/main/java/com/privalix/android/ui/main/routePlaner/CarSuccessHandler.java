/*
 * Success side of requestMyCar. It branches on the refresh flag the request was made with: a
 * refresh starts the presenter's long poll, keyed by the result's notification id; otherwise the
 * view shows the reported latitude and longitude.
 */
package com.privalix.android.ui.main.routePlaner;

import com.privalix.android.data.RemoteMyCarData;
import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

final class CarSuccessHandler<T> implements Consumer<RemoteMyCarData> {
    final RoutePlanerView view;

    final RoutePlanPresenter presenter;

    final boolean refresh;
    CarSuccessHandler(final RoutePlanerView view, final RoutePlanPresenter presenter, final boolean refresh) {

        this.view = view;
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public final void accept(final RemoteMyCarData result) {
        view.hideProgress();
        Logger.INSTANCE.logErrorTagged("HYO", "Result : " + result);
        // For example, requestMyCar(true) arrives here with refresh true, so polling starts from
        // the longPolls count that requestMyCar reset to 0.
        if (refresh) {
            RoutePlanPresenter.startLongPoll(presenter, result.getData().getNotificationId());
        } else {
            view.showAddresses(result.getData().getGpsLatitude(), result.getData().getGpsLongitude());
            view.hideProgress();
        }
    }
}
