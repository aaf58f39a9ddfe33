/*
 * Success handler for loadUmsParams: logs the result, passes its data to the view, and hides
 * loading only after the view has received it.
 */
package com.privalix.android.ui.main;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.UmsData;

final class OnUmsLoaded<T> implements io.reactivex.functions.Consumer<UmsData> {


    @Override
    public final void accept(UmsData it) {
        Logger.INSTANCE.logErrorTagged("DEV", "Result : " + it);
        this.view.onUmsLoaded(it.getData());
        this.view.hideLoading();
    }

    OnUmsLoaded(MainView view) {
        this.view = view;
    }

    final MainView view;
}
