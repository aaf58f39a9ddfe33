/*
 * Backs the user info screen with five requests: loading and modifying user info, sending and
 * verifying an SMS certificate, and checking an email. Each method shows progress, subscribes on
 * the io scheduler and observes on the main thread. The two outcomes go to a dedicated success
 * consumer and error consumer, each of which hides progress and updates the view. The constructor
 * must finish injection before any request, since every method dereferences mNetworkApiService.
 * Every subscription is passed to the base presenter through addDisposable.
 */
package com.privalix.android.ui.join;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public final class UserInfoPresenter extends BasePresenter<UserInfoView> {

    @Inject
    public ApiService mNetworkApiService;
    private UserInfoView view;
    private AppPreferences settings;

    public UserInfoPresenter(@NotNull UserInfoView editView, @NotNull Application applicationComponent) {
        super(editView);
        view = editView;

        // Preferences supply the consolidation value that loadUserInfo, verifyCertNumber and
        // checkEmailDuplicated send; modifyUserInfo and requestCertNumber send only the caller's
        // map.
        settings = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication)applicationComponent).getApplicationComponent().inject(this);
    }

    /**
     * Calling this twice starts two independent requests, each adding its own subscription.
     */
    public void loadUserInfo(){
        view.showProgress();

        Disposable userInfoService = mNetworkApiService.getUserInfo(settings.getConsolidation())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new UserInfoSuccess<>(view),
                        new UserInfoError<>(view)
                );

        addDisposable(userInfoService);
    }

    public void modifyUserInfo(@NotNull HashMap<String, String> param) {
        view.showProgress();

        Disposable modifyUserService = mNetworkApiService.modifyUserInfo(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ModifyUserInfoSuccess<>(view),
                        new ModifyUserInfoError<>(view)
                );

        addDisposable(modifyUserService);
    }

    /**
     * Starts the two-step SMS certificate flow: onCertSmsSent signals success, after which
     * verifyCertNumber checks the entered code and reports through onCertVerified.
     */
    public void requestCertNumber(@NotNull HashMap<String, String> param) {
        view.showProgress();

        Disposable certSmsService = mNetworkApiService.sendCertSms(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SendCertSmsSuccess<>(view),
                        new SendCertSmsError<>(view)
                );

        addDisposable(certSmsService);

    }

    public void verifyCertNumber(@NotNull String otp){
        view.showProgress();

        Disposable certSmsService = mNetworkApiService.checkCertSms(otp, settings.getConsolidation())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new CheckCertSmsSuccess<>(view),
                        new CheckCertSmsError<>(view)
                );

        addDisposable(certSmsService);

    }

    /**
     * Sends the same request as EmailCheckPresenter.checkEmail, but results go to
     * CheckEmailSuccess and CheckEmailError, whose failure path shows a fixed network error
     * instead of passing the error to the shared server error handler.
     */
    public void checkEmailDuplicated(@NotNull String email) {
        view.showProgress();

        Disposable checkEmailService = mNetworkApiService.checkEmail(email, settings.getConsolidation())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new CheckEmailSuccess<>(view),
                        new CheckEmailError<>(view)
                );

        addDisposable(checkEmailService);
    }

}
