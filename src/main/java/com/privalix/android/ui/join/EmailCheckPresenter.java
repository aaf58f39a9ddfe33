package com.privalix.android.ui.join;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import org.jetbrains.annotations.NotNull;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public final class EmailCheckPresenter extends BasePresenter<EmailCheckView> {

    @Inject
    public ApiService networkApiService;
    private EmailCheckView view;
    private AppPreferences settings;

    public EmailCheckPresenter(@NotNull EmailCheckView memView, @NotNull Application applicationComponent) {
        super(memView);
        view = memView;
        settings = AppPreferences.UserSessionFactory.getInstance(MyRenaultApplication.Companion.getInstance().getAppContext());
        MyRenaultApplication application = (MyRenaultApplication)applicationComponent;
        application.getAppComponent().inject(this);
    }

    public void checkEmail(@NotNull String email) {
        view.hideProgress();

        Disposable checkEmailService = networkApiService.checkEmail(email, settings.getConsolidation())
                .subscribeOn(new d.a.r.g.b_2())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new EmailCheckSuccess<>(view),
                        new EmailCheckError<>(view)
                );

        addDisposable(checkEmailService);
    }
}
