package com.privalix.android.ui.maintenance.list;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import f.k.b.f_2;

import javax.inject.Inject;

public final class MaintenanceListPresenterImpl extends BasePresenter<MaintenanceListView> implements MaintenanceListPresenter {

    private MaintenanceListView view;

    private AppPreferences component;

    @Inject
    public ApiService networkApiService;

    public MaintenanceListPresenterImpl(MaintenanceListView maintenaceListView, Application applicationComponent) {
        super(maintenaceListView);
        f_2.c(maintenaceListView, "maintenaceListView");
        f_2.c(applicationComponent, "applicationComponent");
        this.view = maintenaceListView;
        this.component = AppPreferences.UserSessionFactory.getInstance(MyRenaultApplication.companion.getInstance().getAppContext());
        ((MyRenaultApplication) applicationComponent).getAppComponent().injectMaintenanceListPresenter(this);
    }

    @Override
    public void loadEstimates(String vin) {

        f_2.c(vin, "");

        MaintenanceListView view = this.view;
        if (view != null) {
            view.showLoading();
            ApiService maintenanceListService = this.networkApiService;
            if (maintenanceListService == null) {
               f_2.j("mNetworkApiService");
                throw null;
            }

            d.a.o.b_2 disposable = maintenanceListService.getEstimateList(vin, component.getConsolidation())
                    .m(new d.a.r.g.b_2())
                    .e(d.a.n.b.a.a())
                    .i(new EstimateListConsumer<>(view), new EstimateListErrorConsumer<>(view));
           f_2.b(disposable, "maintenanceListService.s\u2026         }\n            })");
            addDisposable(disposable);
        }

    }

    @Override
    public void loadMaintenance(int year, String vin) {

        f_2.c(vin, "");

        MaintenanceListView view = this.view;
        if (view != null) {
            view.showLoading();

            ApiService maintenanceListService = this.networkApiService;
            if (maintenanceListService == null) {
               f_2.j("mNetworkApiService");
                throw null;
            }
            d.a.o.b_2 disposable = maintenanceListService.getRepairList("1", year, vin, component.getConsolidation())
                    .m(new d.a.r.g.b_2())
                    .e(d.a.n.b.a.a())
                    .i(new MaintenanceConsumer<>(view), new MaintenanceErrorConsumer<>(view));
           f_2.b(disposable, "maintenanceListService.s\u2026         }\n            })");
            addDisposable(disposable);
        }
    }
}
