/*
 * Success handler for updateAuthToken: logs the result, hides loading, passes the login data to
 * the view and then starts updateVehicleInfo.
 */
package com.privalix.android.ui.main;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.LoginData;

final class OnLoginSuccess<T> implements io.reactivex.functions.Consumer<LoginData> {


    @Override
    public final void accept(LoginData it) {
        Logger.INSTANCE.logErrorTagged("DEV", "Result : " + it);
        this.view.hideLoading();
        this.view.onLoginLoaded(it.getData());
        // updateVehicleInfo shows loading again, so the indicator comes back right after being
        // hidden.
        this.presenter.updateVehicleInfo();
    }

    OnLoginSuccess(MainView view, MainPresenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    final MainView view;
    final MainPresenter presenter;
}
