package com.privalix.android.ui.main.details.spec.popup;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.main.details.spec.SpecView;

import f.k.b.f_2;

import javax.inject.Inject;

public final class ChangeRegNoPresenterImpl extends BasePresenter<SpecView> {
    @Inject
    public ApiService mNetworkApiService;

    private SpecView view;

    private AppPreferences vehicleStore;

    public ChangeRegNoPresenterImpl(SpecView fragmentView, Application applicationComponent) {
        super(fragmentView);
        f_2.c(fragmentView, "fragmentView");
        f_2.c(applicationComponent, "applicationComponent");
        this.view = fragmentView;
        vehicleStore = AppPreferences.UserSessionFactory.getInstance(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication) applicationComponent).getAppComponent().inject(this);
    }

    public void changeRegNo(String vin, String regNo) {
        f_2.c(vin, "vin");
        f_2.c(regNo, "regNo");
        final SpecView specView = view;
        specView.showLoading();
        d.a.o.b_2 disposable = mNetworkApiService.changeVehicleRegistrationNo("1", vin, regNo, vehicleStore.getConsolidation())
                    .m(new d.a.r.g.b_2())
                    .e(d.a.n.b.a.a())
                    .i(new ChangeRegNoSuccess<>(specView, this, vin, regNo),new ChangeRegNoError<>(specView));
        addDisposable(disposable);
    }
}
