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

public final class DiCheckPresenter extends BasePresenter<RmrkView> {

    @Inject
    public ApiService networkApiService;

    private RmrkView view;
    private AppPreferences settings;

    public DiCheckPresenter(@NotNull RmrkView memView, @NotNull Application applicationComponent) {
        super(memView);
        view = memView;
        settings = AppPreferences.UserSessionFactory.getInstance(MyRenaultApplication.Companion.getInstance().getAppContext());
        MyRenaultApplication application = (MyRenaultApplication)applicationComponent;
        application.getAppComponent().inject(this);
    }

    public void checkDi(@NotNull String authKey){
        view.hideProgress();

        Disposable checkDIService = networkApiService.checkDi(authKey, settings.getConsolidation())
                .subscribeOn(new d.a.r.g.b_2())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new DiCheckSuccess<>(view),
                        new DiCheckError<>(view)
                );
        addDisposable(checkDIService);
    }
}
