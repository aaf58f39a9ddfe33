/*
 * Success handler for updateToken: logs the result, hides the loading indicator and asks the view
 * to refresh the main screen; the response content is not inspected.
 */
package com.privalix.android.ui.main;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.CommonData;

final class OnSuccessRefresh<T> implements io.reactivex.functions.Consumer<CommonData> {


    @Override
    public final void accept(CommonData it) {
        Logger.INSTANCE.logErrorTagged("DEV", "Result : " + it);
        this.view.hideLoading();
        this.view.refreshMainScreen();
    }

    OnSuccessRefresh(MainView view) {
        this.view = view;
    }

    final MainView view;
}
