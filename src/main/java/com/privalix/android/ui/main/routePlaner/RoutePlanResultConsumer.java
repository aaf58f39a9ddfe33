/*
 * Rx success consumer that forwards a route plan result to the view's showPlanResult. It leaves
 * the loading indicator as it is.
 */
package com.privalix.android.ui.main.routePlaner;

import io.reactivex.functions.Consumer;
import com.privalix.android.data.RpResultData;

final class RoutePlanResultConsumer<T> implements Consumer<RpResultData> {
    final RoutePlanerView view;

    RoutePlanResultConsumer(RoutePlanerView view) {
        this.view = view;
    }

    @Override
    public final void accept(RpResultData rpResultData) {
        view.showPlanResult(rpResultData);
    }
}
