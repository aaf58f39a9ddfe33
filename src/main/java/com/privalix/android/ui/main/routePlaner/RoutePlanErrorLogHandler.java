/*
 * Rx error consumer that logs the throwable's message at error level under the "RIO" tag, then
 * hides the view's loading indicator.
 */
package com.privalix.android.ui.main.routePlaner;

import io.reactivex.functions.Consumer;
import com.privalix.android.logging.Logger;

final class RoutePlanErrorLogHandler<T> implements Consumer<Throwable> {
    final RoutePlanerView view;

    RoutePlanErrorLogHandler(RoutePlanerView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable t) {
        // getMessage() may be null, which the concatenation prints as "null".
        Logger.logErrorTagged("RIO", "error : " + t.getMessage());
        view.hideLoading();
    }
}
