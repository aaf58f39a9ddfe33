/*
 * Callbacks a main screen implements to receive loaded user, banner, cockpit, vehicle and login
 * data. It also covers an empty state, an update prompt with a force flag and warnings. Each data
 * callback takes the inner Data object rather than the whole response.
 */
package com.privalix.android.ui.main;

import com.privalix.android.base.BaseView;
import com.privalix.android.data.BannerData;
import com.privalix.android.data.CockpitData;
import com.privalix.android.data.LoginData;
import com.privalix.android.data.UmsData;
import com.privalix.android.data.VehiclesData;

public interface MainView extends BaseView {

    void showEmptyState();

    void openEngine(String code);

    void onUmsLoaded(UmsData.Data data);

    void onBannersLoaded(BannerData.Data data);

    void onCockpitLoaded(CockpitData.Data data);

    void onVehiclesLoaded(VehiclesData.Data data);

    void onLoginLoaded(LoginData.Data data);

    void onVehicleListUpdated(VehiclesData.Data data);

    void onVehicleDetailsLoaded(VehiclesData.Data data);

    void refreshMainScreen();

    void showUpdatePrompt(String url, boolean force);

    void showWarning(String warning);
}
