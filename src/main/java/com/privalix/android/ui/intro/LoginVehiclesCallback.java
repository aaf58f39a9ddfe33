/*
 * Finishes loading the user's vehicle list: it stores the response in the TotalUserData it was
 * built with, hides loading and hands that object to the view's onUserDataLoaded, which chooses
 * the vehicle to fetch in detail.
 */
package com.privalix.android.ui.intro;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.logging.Logger;
import com.privalix.android.data.TotalUserData;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.prefs.AppPreferences;

import io.reactivex.functions.Consumer;

final class LoginVehiclesCallback<T> implements Consumer<VehiclesData> {
    final SplashView view;
    final TotalUserData totalUserData;

    LoginVehiclesCallback(SplashView view, SplashPresenterImpl presenter, TotalUserData totalUserData) {
        this.view = view;
        this.totalUserData = totalUserData;
    }

    @Override
    public final void accept(VehiclesData result) {
        AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        Logger.INSTANCE.logDebugTagged("getVehicles", "Result : " + result);
        // This is the same TotalUserData the presenter received, so login and vehicle data reach
        // the view together in one object.
        this.totalUserData.setVehiclesData(result);
        this.view.hideLoading();
        this.view.onUserDataLoaded(this.totalUserData);
    }
}
