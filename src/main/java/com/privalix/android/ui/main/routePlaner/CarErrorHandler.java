/*
 * Error side of requestMyCar: logs the error message under a fixed tag, hides progress and shows a
 * fixed not-found alert from the string resources, so the throwable's own text never reaches the
 * user.
 */
package com.privalix.android.ui.main.routePlaner;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.logging.Logger;
import com.privalix.android.rnw.R;

import io.reactivex.functions.Consumer;

final class CarErrorHandler<T> implements Consumer<Throwable> {
    final RoutePlanerView view;

    CarErrorHandler(final RoutePlanerView view) {

        this.view = view;
    }

    @Override
    public final void accept(final Throwable error) {
        Logger.INSTANCE.logErrorTagged("HYO", "error : " + error.getMessage());

        view.hideProgress();
        RoutePlanerView routeView = view;
        String message = MyRenaultApplication.Companion.getInstance().getString(R.string.label_route_alert_not_find);
        routeView.showMessage(message);
    }
}
