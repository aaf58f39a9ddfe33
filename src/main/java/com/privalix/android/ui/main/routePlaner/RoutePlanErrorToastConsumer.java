/*
 * Rx error consumer that logs the throwable's message under "RIO" and shows the same "error : ..."
 * text through the view's showTitle. It then hides loading.
 */
package com.privalix.android.ui.main.routePlaner;

import io.reactivex.functions.Consumer;
import com.privalix.android.logging.Logger;

final class RoutePlanErrorToastConsumer<T> implements Consumer<Throwable> {
    final RoutePlanerView view;

    RoutePlanErrorToastConsumer(RoutePlanerView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable error) {
        Logger.logErrorTagged("RIO", "error : " + error.getMessage());
        view.showTitle("error : " + error.getMessage());
        view.hideLoading();
    }
}
