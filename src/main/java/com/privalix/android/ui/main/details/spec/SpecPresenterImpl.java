/*
 * Hands the vehicle data stored in preferences to the spec view, reading it synchronously on the
 * calling thread. An ApiService is injected during construction, which requires the application to
 * be a MyRenaultApplication, but loadVehicle makes no network call.
 */
package com.privalix.android.ui.main.details.spec;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;


import javax.inject.Inject;

public final class SpecPresenterImpl extends BasePresenter<VehicleSpecView> {
    @Inject
    public ApiService mNetworkApiService;

    private VehicleSpecView view;

    public SpecPresenterImpl(VehicleSpecView fragmentView, Application applicationComponent) {
        super(fragmentView);
        Intrinsics.checkParameterIsNotNull(fragmentView, "fragmentView");
        Intrinsics.checkParameterIsNotNull(applicationComponent, "applicationComponent");
        this.view = fragmentView;
        ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }

    /**
     * When no vehicle data is stored, the view is not called at all and keeps whatever it showed
     * before; a new preferences instance is created on every call.
     */
    public void loadVehicle() {
        VehiclesData.Data vehicle = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext()).getVehiclesData();
        if(vehicle != null) {
            view.showVehicle(vehicle);
        }
    }
}
