package com.privalix.android.ui.maintenance.list.detail;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import f.k.b.f_2;

import javax.inject.Inject;

public final class MaintenanceDetailPresenterImpl extends BasePresenter<MaintenanceDetailView> {

    private final MaintenanceDetailView view;

    private AppPreferences component;

    @Inject
    public ApiService networkApiService;

    public MaintenanceDetailPresenterImpl(MaintenanceDetailView maintenaceDetailView, Application applicationComponent) {
        super(maintenaceDetailView);
        f_2.c(maintenaceDetailView, "maintenaceDetailView");
        f_2.c(applicationComponent, "applicationComponent");
        this.view = maintenaceDetailView;
        this.component = AppPreferences.UserSessionFactory.getInstance(MyRenaultApplication.companion.getInstance().getAppContext());
        ((MyRenaultApplication) applicationComponent).getAppComponent().injectMaintenanceDetailPresenter(this);
    }

    public void loadDetail(String dService, String iSeq, String iVehicMagic) {

        f_2.c(dService, "dService");
        f_2.c(iSeq, "iSeq");
        f_2.c(iVehicMagic, "iVehicMagic");

        MaintenanceDetailView view = this.view;
        if (view != null) {
            view.showLoading();
            ApiService maintenanceListService = this.networkApiService;
            if (maintenanceListService == null) {
               f_2.j("mNetworkApiService");
                throw null;
            }
            d.a.o.b_2 disposable = maintenanceListService.getMaintenanceRepairDetail("1", dService, iSeq, iVehicMagic, component.getConsolidation())
                    .m(new d.a.r.g.b_2())
                    .e(d.a.n.b.a.a())
                    .i(new DetailSuccessConsumer<>(view), new DetailErrorConsumer<>(view));
           f_2.b(disposable, "maintenanceListService.s\u2026      }\n                )");
            addDisposable(disposable);
        }

    }
}
