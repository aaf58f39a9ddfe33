/*
 * Drives the main car screen by issuing one network call per public method through the injected
 * ApiService and routing the outcome to small consumer classes that update the MainView. Each call
 * subscribes on the io scheduler and delivers on the Android main thread, so the consumers can
 * touch the view directly. Most methods show the loading indicator before requesting. Every
 * request carries the consolidation value from stored app preferences, and every subscription
 * except sendAction's goes into this presenter's disposables. Some consumers call back into the
 * presenter and chain requests: a cockpit failure re-runs loadCockpit using the retry counter, a
 * token update leads to updateVehicleInfo, and a cancelled approval leads to loadVehicleByPlate.
 */
package com.privalix.android.ui.main;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Observable;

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
public final class MainPresenter extends BasePresenter<MainView> {

    /**
     * Same view handed to the base class, kept here so each request can build its consumers with
     * it.
     */
    private MainView view;
    /**
     * Cockpit retry counter, shared by every RetryCockpitOnError this presenter creates through
     * getRetryCount and setRetryCount; loadCockpit logs it.
     */
    private int mCount=0;
    /**
     * Preferences opened once in the constructor; most requests read consolidation from this
     * instance, while loadLockStatus, updateAuthToken and updateVehicleInfo open their own.
     */
    private AppPreferences vehicleSession;

    /**
     * Filled by the application component's inject call in the constructor, so no request method
     * can run before construction has finished.
     */
    @Inject public ApiService mNetworkApiService;

    /**
     * Casts the Application to the app's own class to reach its component, so any other
     * Application type throws ClassCastException; preferences come from the application
     * singleton's context, not this argument.
     */
    public MainPresenter(MainView mainView, Application application) {
        super(mainView);
        this.view = mainView;
        this.vehicleSession = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication)application).getApplicationComponent().inject(this);
    }

    /**
     * Requests one vehicle with fixed first argument "3"; OnVehicleLoaded forwards the first entry
     * of the result and GetVehicleErrorConsumer takes failures.
     */
    public void loadVehicle(String vin) {
        view.showLoading();
        // A null VIN throws NullPointerException after the loading indicator is shown and before
        // any request is sent.
        if (vin == null) {
            Intrinsics.throwNpe();
        }
        Disposable disposable = mNetworkApiService.getVehicle("3",vin,vehicleSession.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnVehicleLoaded<>(this.view),
                        new GetVehicleErrorConsumer<>(this.view));
        // Registered with the base presenter's disposables, as every request here except
        // sendAction is.
        this.addDisposable(disposable);
    }

    /**
     * Fetches the ICP view state; both outcomes go to the consumer pair with the 2 suffix.
     */
    public void loadOwinVisible(){
        view.showLoading();
        Disposable disposable = mNetworkApiService.getIcpView(vehicleSession.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DismissProgressConsumer2<>(this.view), new DismissProgressErrorConsumer2<>(this.view));
        this.addDisposable(disposable);

    }

    /**
     * Posts the ICP click; unlike loadOwinVisible it uses the consumer pair without the 2 suffix.
     */
    public void loadOwinSelect(){
        view.showLoading();
        Disposable disposable = mNetworkApiService.clickIcp(vehicleSession.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DismissProgressConsumer<>(this.view), new DismissProgressErrorConsumer<>(this.view));
        this.addDisposable(disposable);
    }

    /**
     * Same request and null check as loadVehicle, but its results go to the refresh consumer pair
     * instead.
     */
    public void loadVehicleAlt(String vin) {
        view.showLoading();
        if (vin == null) {
            Intrinsics.throwNpe();
        }
        Disposable disposable = mNetworkApiService.getVehicle("3", vin,vehicleSession.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GetVehicleForRefreshConsumer<>(this.view), new GetVehicleForRefreshErrorConsumer<>(this.view));
        this.addDisposable(disposable);
    }

    /**
     * Shows no loading indicator itself; RetryCockpitOnError calls it again with the same VIN on
     * failure, and both OnCockpitLoaded and the give-up branch hide loading.
     */
    public void loadCockpit(String vin) {
        // Logs the current retry count at error level, so each retry attempt appears with its
        // count.
        Logger.INSTANCE.logError("mCount : "+mCount);
        Disposable disposable = mNetworkApiService.getCockpit(vin,vehicleSession.getConsolidation())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnCockpitLoaded<>(this.view),
                new RetryCockpitOnError<>(this.view, this, vin));
        this.addDisposable(disposable);
    }

    /**
     * Sends cancelVehicleApproval with first argument "1"; on success OnVehiclesRefreshed reloads
     * the list and shows the empty state, on failure ShowCancelFailure shows a fixed prompt.
     */
    public void fetchVehicle(String vin) {
        view.showLoading();
        Disposable disposable = mNetworkApiService.cancelVehicleApproval("1",vin,vehicleSession.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnVehiclesRefreshed<>(this.view, this, vin), new ShowCancelFailure<>(this.view));
        this.addDisposable(disposable);
    }

    /**
     * The request fetches all vehicles and does not use vin; vin only goes to GetVehiclesConsumer.
     * OnVehiclesRefreshed calls this with null.
     */
    public void loadVehicleByPlate(String vin) {
        view.showLoading();
        Disposable disposable = mNetworkApiService.getVehicles("3",vehicleSession.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GetVehiclesConsumer<>(this.view, this, vin), new GetVehiclesErrorConsumer<>(this.view));
        this.addDisposable(disposable);
    }

    /**
     * The vin argument is not sent: the VIN comes from freshly opened preferences, and the
     * temperature is fixed at 23.0.
     */
    public void sendAction(String vin, String action) {
        view.showLoading();
        // Values are typed Object because the map mixes strings with a double.
        HashMap<String, Object> params = new HashMap();
        String storedVin = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext()).getVin();
        params.put("action", action);
        params.put("temp", 23.0);
        params.put("vin", storedVin);
        params.put("consolidation",vehicleSession.getConsolidation());

        Observable<CommonData> request = mNetworkApiService.postHvacAction(params);

        // Kept in the shared disposable set rather than this presenter's own.
        BasePresenter.Companion.getDisposables().add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShowEvAlertOnSuccess<>(this.view), new ShowServerError<>(this.view)));
    }

    /**
     * Calls getEngineStatus for the VIN and hands the outcome to the PostEngineState consumer
     * pair.
     */
    public void sendAgreement(String vin) {
        view.showLoading();
        Disposable disposable = mNetworkApiService.getEngineStatus(vin,vehicleSession.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PostEngineStateConsumer<>(this.view), new PostEngineStateErrorConsumer<>(this.view));
        this.addDisposable(disposable);
    }

    /**
     * Loads UMS parameters; OnUmsLoaded passes the data to the view, ShowUmsError shows the
     * generic error prompt.
     */
    public void loadUmsParams(String vin) {
        view.showLoading();
        Disposable disposable = mNetworkApiService.getUmsParameter(vin,vehicleSession.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnUmsLoaded<>(this.view), new ShowUmsError<>(this.view));
        this.addDisposable(disposable);
    }

    /**
     * Calls startCharge for the VIN; on success the main screen is refreshed, on failure a
     * server-error prompt is shown.
     */
    public void updateToken(String vin) {
        view.showLoading();
        Disposable disposable = mNetworkApiService.startCharge(vin,vehicleSession.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnSuccessRefresh<>(this.view), new ShowServerErrorLogged<>(this.view));
        this.addDisposable(disposable);
    }

    /**
     * Takes no VIN: it reads the stored VIN and consolidation from a newly opened preferences
     * object whose local name shadows the field.
     */
    public void loadLockStatus() {
        view.showLoading();
        AppPreferences vehicleSession = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        String vins = vehicleSession.getVin();

        Disposable disposable = mNetworkApiService.getLockStatus(vins,vehicleSession.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnLockStatusLoaded<>(this.view), new ShowLockError<>(this.view));
        this.addDisposable(disposable);
    }

    /**
     * Shows no loading indicator, although both of its consumers hide it.
     */
    public void loadBanner() {
        // This local holds the location code; the consumers below take this.view, the screen, so
        // the shadowing does not reach them.
        String view = ServerConfig.Location.LOC_MY_CAR.getCode();
        // The analytics brand is sent with the location code and fixed first argument "4".
        String numbers = Analytics.getBrand();
        Disposable disposable = mNetworkApiService.getBanners("4",view , numbers,vehicleSession.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnBannerLoaded<>(this.view), new HideLoadingOnFailure<>(this.view));
        this.addDisposable(disposable);
    }

    /**
     * Posts the stored auth key as authToken; on success OnLoginSuccess passes the login data to
     * the view and then calls updateVehicleInfo, so that post follows each successful token
     * update.
     */
    public void updateAuthToken() {
        view.showLoading();
        HashMap<String, String> param = new HashMap();
        AppPreferences vehicleSession = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        String cookies = vehicleSession.getAuthKey();
        param.put("authToken", cookies);
        param.put("consolidation",vehicleSession.getConsolidation());
        Disposable disposable = mNetworkApiService.updateAuthToken(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnLoginSuccess<>(this.view, this), new ShowEtcError<>(this.view));
        this.addDisposable(disposable);
    }

    /**
     * Posts a user action built from the stored vehicle's VIN and car name, action code CM_1 and
     * an empty result description; both outcomes only hide loading.
     */
    public final void updateVehicleInfo() {
        view.showLoading();
        HashMap<String, String> param = new HashMap();
        AppPreferences vehicleSession = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        VehiclesData.Data vehicle = vehicleSession.getVehiclesData();
        // With no stored vehicle this throws NullPointerException before any request; the data is
        // read and checked again before the car name is taken.
        if (vehicle == null) {
            Intrinsics.throwNpe();
        }

        param.put("vin", vehicle.getVin());
        vehicle = vehicleSession.getVehiclesData();
        if (vehicle == null) {
            Intrinsics.throwNpe();
        }

        param.put("rdt_car", vehicle.getCarName());
        param.put("action_code", "CM_1");
        param.put("action_result_desc", "");
        param.put("consolidation",vehicleSession.getConsolidation());
        Disposable disposable = mNetworkApiService.addMrUserActionForm(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HideLoadingOnSuccess<>(this.view), new HideLoadingOnError<>(this.view));
        this.addDisposable(disposable);
    }

    /**
     * Read by RetryCockpitOnError to choose between retrying and giving up.
     */
    public final int getRetryCount() {
        return mCount;
    }

    /**
     * Set to the raised count after a retry, or to 0 after giving up.
     */
    public final void setRetryCount(int count) {
        mCount = count;
    }

}
