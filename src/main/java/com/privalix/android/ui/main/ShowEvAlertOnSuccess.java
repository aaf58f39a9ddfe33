/*
 * Success handler for sendAction's HVAC post: logs the result, hides loading and shows the EV
 * alert string through showUpdatePrompt with false as the flag, where the server-error handler
 * passes true.
 */
package com.privalix.android.ui.main;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.logging.Logger;
import com.privalix.android.data.CommonData;
import com.privalix.android.rnw.R;

final class ShowEvAlertOnSuccess<T> implements io.reactivex.functions.Consumer<CommonData> {


    @Override
    public final void accept(CommonData data) {
        Logger.INSTANCE.logErrorTagged("DEV", "Result : " + data);
        this.view.hideLoading();
        MainView mainView = this.view;
        // The response is not checked, so any success emission shows the same alert.
        String message = MyRenaultApplication.Companion.getInstance().getString(R.string.label_mycar_ev_alert01);
        mainView.showUpdatePrompt(message, false);
    }

    ShowEvAlertOnSuccess(MainView view) {
        this.view = view;
    }

    final MainView view;
}
