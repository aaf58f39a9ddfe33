package com.privalix.android.ui.main.details.spec;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import f.k.b.f_2;

import javax.inject.Inject;

public final class SpecPresenterImpl extends BasePresenter<VehicleSpecView> {
    @Inject
    public ApiService mNetworkApiService;

    private VehicleSpecView view;

    public SpecPresenterImpl(VehicleSpecView fragmentView, Application applicationComponent) {
        super(fragmentView);
        f_2.c(fragmentView, "fragmentView");
        f_2.c(applicationComponent, "applicationComponent");
        this.view = fragmentView;
        ((MyRenaultApplication) applicationComponent).getAppComponent().inject(this);
    }

    public void loadVehicle() {
        VehiclesData.Data vehicle = AppPreferences.UserSessionFactory.getInstance(MyRenaultApplication.Companion.getInstance().getAppContext()).getVehiclesData();
        if(vehicle != null) {
            view.showVehicle(vehicle);
        }
    }
}
