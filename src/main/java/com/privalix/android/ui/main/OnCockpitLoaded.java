/*
 * Success handler for loadCockpit: logs the whole result at error level under the DEV tag, hides
 * loading and passes the cockpit data to the view.
 */
package com.privalix.android.ui.main;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.CockpitData;

final class OnCockpitLoaded<T> implements io.reactivex.functions.Consumer<CockpitData> {


    @Override
    public final void accept(CockpitData it) {
        Logger.INSTANCE.logErrorTagged("DEV", "Result : " + it);
        this.view.hideLoading();
        this.view.onCockpitLoaded(it.getData());
    }

    OnCockpitLoaded(MainView view) {
        this.view = view;
    }

    final MainView view;
}
