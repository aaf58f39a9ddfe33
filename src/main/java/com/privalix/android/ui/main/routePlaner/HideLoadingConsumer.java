/*
 * Rx consumer that ignores the CommonData it receives and only tells the route planner view to
 * hide its loading indicator.
 */
package com.privalix.android.ui.main.routePlaner;

import io.reactivex.functions.Consumer;
import com.privalix.android.data.CommonData;

final class HideLoadingConsumer<T> implements Consumer<CommonData> {
    final RoutePlanerView view;

    HideLoadingConsumer(RoutePlanerView view) {
        this.view = view;
    }

    @Override
    public final void accept(CommonData data) {
        view.hideLoading();
    }
}
