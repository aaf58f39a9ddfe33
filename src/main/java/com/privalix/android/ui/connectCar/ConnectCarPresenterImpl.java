/*
 * Runs the two network calls of the connect-car flow: sending a one-time code and validating it.
 * Both calls use the VIN and consolidation values read from app preferences. Each call shows
 * progress, runs on the io scheduler, and delivers its result on the main thread to a listener
 * that hides progress and tells the view what to show. Every subscription is passed to
 * addDisposable.
 */
package com.privalix.android.ui.connectCar;

import io.reactivex.schedulers.Schedulers;

import android.app.Application;
import android.content.Context;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.prefs.AppPreferences;

import java.util.HashMap;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public final class ConnectCarPresenterImpl extends BasePresenter<ConnectCarView> {

    private ConnectCarView view;

    @Inject
    public ApiService mNetworkApiService;

    /**
     * restart and validateOtp both need the ApiService that the application component injects
     * here. The application must be a MyRenaultApplication, or the cast fails.
     */
    public ConnectCarPresenterImpl(ConnectCarView connectView, Application application) {
        super(connectView);
        this.view = connectView;

        ((MyRenaultApplication)application).getApplicationComponent().inject(this);

        AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
    }

    public void restart() {
        final ConnectCarView connectView = this.view;
        connectView.showProgress();

        final Context context = MyRenaultApplication.Companion.getInstance().getAppContext();
        AppPreferences prefs = AppPreferences.factory.create(context);

        // The analytics event is logged before the request is sent. Both a success and an error
        // carrying 204 move the view to step 2.
        Analytics.logEvent("connect/loading", "ConnectCar");
        Disposable sendOtpObservable =
                mNetworkApiService.sendGarageOtp(prefs.getVin(),prefs.getConsolidation())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SendOtpSuccessListener<>(connectView, context), new SendOtpErrorListener<>(connectView, context));

        addDisposable(sendOtpObservable);
    }

    public void validateOtp(String otp) {
        final ConnectCarView connectView = this.view;
        connectView.showProgress();

        // The request body holds three string fields: vin, otpCode and consolidation.
        HashMap<String, String> body = new HashMap<>();
        AppPreferences prefs = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        body.put("vin", prefs.getVin());
        body.put("otpCode", otp);
        body.put("consolidation", prefs.getConsolidation());

        Disposable validOtpObservable =
                mNetworkApiService.validateOtp(body)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ValidateOtpSuccessListener<>(connectView), new ValidateOtpErrorListener<>(connectView));

        addDisposable(validOtpObservable);
    }
}
