package com.privalix.android.ui.deeplink;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.prefs.AppPreferences;

/**
 * Stores the first returned vehicle and continues to the deep link target.
 *
 * @param <T> the type parameter
 */
final class VehiclesSuccessConsumer<T> implements io.reactivex.functions.Consumer<VehiclesData> {

    /**
     * The View.
     */
    final DeepLinkView view;

    /**
     * Instantiates a new Vehicles success consumer.
     *
     * @param view the view
     */
    VehiclesSuccessConsumer(DeepLinkView view) {
        this.view = view;
    }

    /**
     * Accept.
     *
     * @param data      the data
     */
    @Override
    public final void accept(VehiclesData data) {
        AppPreferences appPrefs = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        // Only the first vehicle in the response is kept. Its data and VIN replace the stored ones
        // before navigating, so routes such as ANGER_CENTER read this vehicle.
        VehiclesData.Data vehicle = data.getData().get(0);
        appPrefs.setVehiclesData(vehicle);
        appPrefs.setVin(vehicle.getVin());
        view.hideLoading();
        view.navigateToTarget();
    }
}
