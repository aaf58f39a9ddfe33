/*
 * Runs the splash screen's network requests with RxJava. Each method builds a call from ApiService
 * and the consolidation value kept in AppPreferences, runs it on the io scheduler, delivers the
 * result on the Android main thread and registers the Disposable with addDisposable. Every call
 * except the password-expiry one hands its result to consumers that update the SplashView. The
 * result of loadVehicleList leads, through the view's onUserDataLoaded, to requestVehicleInfo.
 */
package com.privalix.android.ui.intro;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.data.TotalUserData;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.login.branch.LoginBranchHelper;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import javax.inject.Inject;

public final class SplashPresenterImpl extends BasePresenter<SplashView> {
    /**
     * Filled by SplashPresenterImpl_MembersInjector during the constructor's inject call, and null
     * before that.
     */
    @Inject
    public ApiService networkApiService;
    private SplashView splashView;
    private AppPreferences preferences;

    /**
     * Fetches one vehicle by VIN; success passes the first returned entry to showVehicleData, and
     * failure shows a fixed error dialog.
     */
    public void requestVehicleInfo(String vin) {
        Intrinsics.checkParameterIsNotNull(vin, "vin");
        SplashView splashview = this.splashView;
        Disposable disp1 = this.networkApiService.getVehicle("3", vin, this.preferences.getConsolidation())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GetVehicleSuccessCallback(splashview), new GetVehicleErrorCallback(splashview));
        Intrinsics.checkExpressionValueIsNotNull(disp1, "getVehicleService.subscr\u2026      }\n                )");
        this.addDisposable(disp1);
    }

    /**
     * Fetches the vehicle list; success stores it in totalUserData and calls onUserDataLoaded, and
     * failure shows the server's message in a dialog.
     */
    public void loadVehicleList(TotalUserData totalUserData) {
        Intrinsics.checkParameterIsNotNull(totalUserData, "totalUserData");
        SplashView splashview = this.splashView;
        Disposable disp2 = this.networkApiService.getVehiclesMergeGigya("3", "N", this.preferences.getConsolidation())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoginVehiclesCallback(splashview, this, totalUserData), new ShowErrorCallback(splashview));
        Intrinsics.checkExpressionValueIsNotNull(disp2, "getVehicleService.subscr\u2026      }\n                )");
        this.addDisposable(disp2);
    }

    public void checkPasswordExpiry() {
        // Both outcomes are discarded, so the view never learns how the request ended.
        Disposable disp3 = this.networkApiService.updatePasswordExtension(this.preferences.getConsolidation())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(NoOpSuccessConsumer.INSTANCE, NoOpErrorConsumer.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(disp3, "passwordExt.subscribeOn(\u2026         {}\n            )");
        this.addDisposable(disp3);
    }

    public void autoLogin() {
        SplashView splashview = this.splashView;
        HashMap<String, String> param = new HashMap<>();
        // The stored auth token and consolidation value form the request body; success hands the
        // login data and view to LoginBranchHelper.startLogin, and failure shows a server-error
        // dialog.
        param.put("authToken", this.preferences.getAuthKey());
        param.put("consolidation", this.preferences.getConsolidation());
        Disposable disp4 = this.networkApiService.updateAuthToken(param)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginData -> LoginBranchHelper.companion.startLogin(splashview, loginData), new ShowErrorCallback(splashview));
        this.addDisposable(disp4);
    }

    /**
     * Order matters: the view and preferences are stored before injection, and networkApiService
     * stays null until the final inject call, so no request may be made from the superclass
     * constructor.
     */
    public SplashPresenterImpl(SplashView view, Application application) {
        super(view);
        this.splashView = view;
        this.preferences = AppPreferences.factory.create(application);
        ((MyRenaultApplication) application).getApplicationComponent().inject(this);
    }
}
