/*
 * Sends the user's settings to the server. loadInsuData uploads the push and location flags held
 * in preferences, updateAutoLogin sends the auth key with the auto-login choice and gives the view
 * the auth token from the answer, and logUserAction records an action code with the saved vehicle.
 * Each call builds a string map that includes the consolidation value, runs on the io scheduler,
 * is observed on the main thread and is tracked by addDisposable. Only updateAutoLogin shows and
 * hides the loading indicator, and logUserAction drops its errors.
 */
package com.privalix.android.ui.main.my;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Settings presenter: auto-login, push and location settings, and the push event log.
 */
public final class MyPresenter extends BasePresenter<MyView> {
    private final MyView view;
    private final AppPreferences prefs;
    @Inject
    public ApiService mNetworkApiService;

    public MyPresenter(MyView view, Application application) {
        super(view);
        this.view = view;
        this.prefs = AppPreferences.factory.create(application);
        ((MyRenaultApplication) application).getApplicationComponent().inject(this);
    }

    // Saves the push and location settings on the server.
    public void loadInsuData() {
        // The flags are sent as stored, so the preference toggles must be written before this is
        // called.
        HashMap<String, String> param = new HashMap<>();
        param.put("notiSetYn", prefs.getPushNotiYn());
        param.put("dtlNotiSet1Yn", prefs.getPushNotiCh01Yn());
        param.put("dtlNotiSet2Yn", prefs.getPushNotiCh02Yn());
        param.put("dtlNotiSet3Yn", prefs.getPushNotiCh03Yn());
        param.put("dtlNotiSet4Yn", prefs.getPushNotiCh04Yn());
        param.put("dtlNotiSet5Yn", prefs.getPushNotiCh05Yn());
        param.put("locInfoUseYn", prefs.getLocationInfoYn());
        param.put("consolidation", prefs.getConsolidation());
        // A success needs no handling; a failure only shows the server message, as there is no
        // loading indicator to hide.
        addDisposable(mNetworkApiService.updateSetting(param)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> { }, error -> FormatUtils.companion.handleServerError(error, msg -> {
                    view.showLootMessage(msg);
                    return kotlin.Unit.INSTANCE;
                })));
    }

    public void updateAutoLogin(String autoLoginYn) {
        view.showLoading();
        HashMap<String, String> param = new HashMap<>();
        param.put("authToken", prefs.getAuthKey());
        // autoLoginYn is passed through as given; the token the view gets comes from the server
        // answer.
        param.put("autoLoginChecked", autoLoginYn);
        param.put("consolidation", prefs.getConsolidation());
        addDisposable(mNetworkApiService.updateAuthToken(param)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    view.hideLoading();
                    // The flag is true on this path only; a failure never calls onAuthTokenUpdated
                    // and only shows the message.
                    view.onAuthTokenUpdated(true, result.getData().getAuthToken());
                }, error -> {
                    view.hideLoading();
                    FormatUtils.companion.handleServerError(error, msg -> {
                        view.showLootMessage(msg);
                        return kotlin.Unit.INSTANCE;
                    });
                }));
    }

    // Logs that push notifications were turned on.
    public void logUserAction() {
        HashMap<String, String> param = new HashMap<>();
        VehiclesData.Data vehicle = prefs.getVehiclesData();
        // Without a saved vehicle both vin and car name are sent as "default".
        param.put("vin", vehicle != null ? vehicle.getVin() : "default");
        param.put("rdt_car", vehicle != null ? vehicle.getCarName() : "default");
        param.put("action_code", "SVC_1");
        // The result description is sent empty.
        param.put("action_result_desc", "");
        param.put("consolidation", prefs.getConsolidation());
        // Both callbacks are empty, so a failed log goes unseen.
        addDisposable(mNetworkApiService.addMrUserActionForm(param)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> { }, error -> { }));
    }
}
