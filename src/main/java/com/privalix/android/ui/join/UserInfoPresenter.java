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
    public ApiService networkApiService;
    private UserInfoView view;
    private AppPreferences settings;

    public UserInfoPresenter(@NotNull UserInfoView editView, @NotNull Application applicationComponent) {
        super(editView);
        view = editView;

        settings = AppPreferences.UserSessionFactory.getInstance(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication)applicationComponent).getAppComponent().inject(this);
    }

    public void loadUserInfo(){
        view.hideProgress();

        Disposable userInfoService = networkApiService.getUserInfo(settings.getConsolidation())
                .subscribeOn(new d.a.r.g.b_2())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new UserInfoSuccess<>(view),
                        new UserInfoError<>(view)
                );

        addDisposable(userInfoService);
    }

    public void modifyUserInfo(@NotNull HashMap<String, String> param) {
        view.hideProgress();

        Disposable modifyUserService = networkApiService.modifyUserInfo(param)
                .subscribeOn(new d.a.r.g.b_2())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ModifyUserInfoSuccess<>(view),
                        new ModifyUserInfoError<>(view)
                );

        addDisposable(modifyUserService);
    }

    public void sendCertSms(@NotNull HashMap<String, String> param) {
        view.hideProgress();

        Disposable certSmsService = networkApiService.sendCertSms(param)
                .subscribeOn(new d.a.r.g.b_2())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SendCertSmsSuccess<>(view),
                        new SendCertSmsError<>(view)
                );

        addDisposable(certSmsService);

    }

    public void checkCertSms(@NotNull String otp){
        view.hideProgress();

        Disposable certSmsService = networkApiService.checkCertSms(otp, settings.getConsolidation())
                .subscribeOn(new d.a.r.g.b_2())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new CheckCertSmsSuccess<>(view),
                        new CheckCertSmsError<>(view)
                );

        addDisposable(certSmsService);

    }

    public void checkEmail(@NotNull String email) {
        view.hideProgress();

        Disposable checkEmailService = networkApiService.checkEmail(email, settings.getConsolidation())
                .subscribeOn(new d.a.r.g.b_2())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new CheckEmailSuccess<>(view),
                        new CheckEmailError<>(view)
                );

        addDisposable(checkEmailService);
    }

}
