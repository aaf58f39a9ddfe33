package com.privalix.android.ui.main;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.logging.Logger;
import com.privalix.android.data.CommonData;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.g.ApiService;
import com.privalix.android.g.ServerConfig;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.prefs.AppPreferences;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Presenter of the main screen: requests vehicle, cockpit, lock, banner and UMS data
 * and hands the results to the {@link MainView}.
 */
public final class MaintenancePresenter extends BasePresenter<MainView> {

    private MainView view;
    private int mCount=0;
    private AppPreferences vehicleSession;

    @Inject public ApiService mNetworkApiService;

    public MaintenancePresenter(MainView mainView, Application applicationComponent) {
        super(mainView);
        this.view = mainView;
        this.vehicleSession = AppPreferences.Companion.getInstance(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication)applicationComponent).getAppComponent().inject(this);
    }

    public void loadVehicle(String vin) {
        view.showLoading();
        ApiService apiService = mNetworkApiService;
        if (vin == null) {
            f.k.b.f_2.g();
        }
        String vins = vin;
        d.a.o.b_2 disposable = apiService.getVehicle("3",vins,vehicleSession.getConsolidation())
                .m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new OnVehicleLoaded<>(this.view),
                        new GetVehicleErrorConsumer<>(this.view));
        this.addDisposable(disposable);
    }

    public void loadOwinVisible(){
        view.showLoading();
        d.a.o.b_2 disposable = mNetworkApiService.getIcpView(vehicleSession.getConsolidation())
                .m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new DismissProgressConsumer2<>(this.view), new DismissProgressErrorConsumer2<>(this.view));
        this.addDisposable(disposable);

    }

    public void loadOwinSelect(){
        view.showLoading();
        d.a.o.b_2 disposable = mNetworkApiService.clickIcp(vehicleSession.getConsolidation())
                .m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new DismissProgressConsumer<>(this.view), new DismissProgressErrorConsumer<>(this.view));
        this.addDisposable(disposable);
    }

    public void loadVehicleAlt(String vin) {
        view.showLoading();
        ApiService apiService = mNetworkApiService;
        if (vin == null) {
            f.k.b.f_2.g();
        }
        String vins = vin;
        d.a.o.b_2 disposable = apiService.getVehicle("3", vins,vehicleSession.getConsolidation())
                .m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new GetVehicleForRefreshConsumer<>(this.view), new GetVehicleForRefreshErrorConsumer<>(this.view));
        this.addDisposable(disposable);
    }

    public void loadCockpit(String vin) {
        Logger.INSTANCE.logError("mCount : "+mCount);
        ApiService apiService = mNetworkApiService;
        String vins = vin;
        d.a.o.b_2 disposable = apiService.getCockpit(vins,vehicleSession.getConsolidation())
                .m(new d.a.r.g.b_2()).e(d.a.n.b.a.a()).i(new OnCockpitLoaded<>(this.view),
                new RetryCockpitOnError<>(this.view, this, vin));
        this.addDisposable(disposable);
    }

    public void fetchVehicle(String vin) {
        view.showLoading();
        ApiService apiService = mNetworkApiService;
        String vins = vin;
        d.a.o.b_2 disposable = apiService.cancelVehicleApproval("1",vins,vehicleSession.getConsolidation())
                .m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new OnVehiclesRefreshed<>(this.view, this, vin), new ShowCancelFailure<>(this.view));
        this.addDisposable(disposable);
    }

    public void loadVehicleByPlate(String vin) {
        view.showLoading();
        d.a.o.b_2 disposable = mNetworkApiService.getVehicles("3",vehicleSession.getConsolidation())
                .m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new GetVehiclesConsumer<>(this.view, this, vin), new GetVehiclesErrorConsumer<>(this.view));
        this.addDisposable(disposable);
    }

    public void sendAction(String vin, String action) {
        view.showLoading();
        HashMap<String, Object> params = new HashMap();
        String storedVin = AppPreferences.Companion.getInstance(MyRenaultApplication.Companion.getInstance().getAppContext()).getVin();
        params.put("action", action);
        params.put("temp", 23.0);
        params.put("vin", storedVin);
        params.put("consolidation",vehicleSession.getConsolidation());

        ApiService apiService = mNetworkApiService;
        d.a.g_2<CommonData> request = apiService.postHvacAction(params);

        // Kept in the shared disposable set rather than this presenter's own.
        BasePresenter.Companion.getDisposables().c(request.m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new ShowEvAlertOnSuccess<>(this.view), new ShowServerError<>(this.view)));
    }

    public void sendAgreement(String vin) {
        view.showLoading();
        d.a.o.b_2 disposable = mNetworkApiService.getEngineStatus(vin,vehicleSession.getConsolidation())
                .m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new PostEngineStateConsumer<>(this.view), new PostEngineStateErrorConsumer<>(this.view));
        this.addDisposable(disposable);
    }

    public void loadUmsParams(String vin) {
        view.showLoading();
        ApiService apiService = mNetworkApiService;
        String vins = vin;
        d.a.o.b_2 disposable = apiService.getUmsParameter(vins,vehicleSession.getConsolidation())
                .m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new OnUmsLoaded<>(this.view), new ShowUmsError<>(this.view));
        this.addDisposable(disposable);
    }

    public void updateToken(String vin) {
        view.showLoading();
        ApiService apiService = mNetworkApiService;
        String vins = vin;
        d.a.o.b_2 disposable = apiService.startCharge(vins,vehicleSession.getConsolidation())
                .m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new OnSuccessRefresh<>(this.view), new ShowServerErrorLogged<>(this.view));
        this.addDisposable(disposable);
    }

    public void loadLockStatus() {
        view.showLoading();
        AppPreferences vehicleSession = AppPreferences.Companion.getInstance(MyRenaultApplication.Companion.getInstance().getAppContext());
        ApiService apiService = mNetworkApiService;
        String vins = vehicleSession.getVin();

        d.a.o.b_2 disposable = apiService.getLockStatus(vins,vehicleSession.getConsolidation())
                .m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new OnLockStatusLoaded<>(this.view), new ShowLockError<>(this.view));
        this.addDisposable(disposable);
    }

    public void loadBanner() {
        ApiService apiService = mNetworkApiService;
        String view = ServerConfig.Location2.LOC_MY_CAR.getCode();
        String numbers = Analytics.getBannerParam();
        d.a.o.b_2 disposable = apiService.getBanners("4",view , numbers,vehicleSession.getConsolidation())
                .m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new OnBannerLoaded<>(this.view), new HideLoadingOnFailure<>(this.view));
        this.addDisposable(disposable);
    }

    public void updateAuthToken() {
        view.showLoading();
        HashMap<String, String> param = new HashMap();
        AppPreferences vehicleSession = AppPreferences.Companion.getInstance(MyRenaultApplication.Companion.getInstance().getAppContext());
        String cookies = vehicleSession.getAuthKey();
        param.put("authToken", cookies);
        param.put("consolidation",vehicleSession.getConsolidation());
        ApiService apiService = mNetworkApiService;
        d.a.o.b_2 disposable = apiService.updateAuthToken(param)
                .m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new OnLoginSuccess<>(this.view, this), new ShowEtcError<>(this.view));
        this.addDisposable(disposable);
    }

    public final void updateVehicleInfo() {
        view.showLoading();
        HashMap<String, String> param = new HashMap();
        AppPreferences vehicleSession = AppPreferences.Companion.getInstance(MyRenaultApplication.Companion.getInstance().getAppContext());
        VehiclesData.Data vehicle = vehicleSession.getVehiclesData();
        if (vehicle == null) {
            f.k.b.f_2.g();
        }

        param.put("vin", vehicle.getVin());
        vehicle = vehicleSession.getVehiclesData();
        if (vehicle == null) {
            f.k.b.f_2.g();
        }

        param.put("rdt_car", vehicle.getCarName());
        param.put("action_code", "CM_1");
        param.put("action_result_desc", "");
        param.put("consolidation",vehicleSession.getConsolidation());
        ApiService apiService = mNetworkApiService;
        d.a.o.b_2 disposable = apiService.addMrUserActionForm(param)
                .m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new HideLoadingOnSuccess<>(this.view), new HideLoadingOnError<>(this.view));
        this.addDisposable(disposable);
    }

    public final int getRetryCount() {
        return mCount;
    }

    public final void setRetryCount(int count) {
        mCount = count;
    }

}
