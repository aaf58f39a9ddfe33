/*
 * Presenter that fetches an identifier for a user from the e-commerce API service and hands it to
 * its view. The constructor injects networkApiService through the application's component, so
 * loadUserDi can be called as soon as construction returns. loadUserDi shows a loading state and
 * runs the request on the RxJava io scheduler. It delivers success or failure on the Android main
 * thread, and both paths hide the loading state before touching the view. The subscription is
 * registered through addDisposable, and no other reference to it is kept.
 */
package com.privalix.android.eCommerce.ui;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.eCommerce.data.ECommerceData;
import com.privalix.android.eCommerce.network.ECommerceApiService;
import com.privalix.android.logging.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import java.io.UnsupportedEncodingException;

import javax.inject.Inject;

public final class ECommercePresenter extends BasePresenter<ECommerceView> {

    private ECommerceView view;

    @Inject
    public ECommerceApiService networkApiService;

    public ECommercePresenter(final ECommerceView mainView, Application eCommApplicationComponent) {
        super(mainView);
        Intrinsics.checkParameterIsNotNull(mainView, "mainView");
        Intrinsics.checkParameterIsNotNull(eCommApplicationComponent, "eCommApplicationComponent");
        this.view = mainView;
        ((MyRenaultApplication) eCommApplicationComponent).getECommApplicationComponent().inject(this);
    }

    public void loadUserDi(String userid) {
        Intrinsics.checkParameterIsNotNull(userid, "userid");

        Logger.INSTANCE.logInfo("e-Commerce: " + userid);
        view.showLoading();

        ECommerceApiService eCommerceApiService = this.networkApiService;
        // A null service here means injection never ran. The Kotlin helper always throws, and the
        // following throw only marks the path as ending.
        if (eCommerceApiService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
            throw null;
        }
        Disposable disposable = eCommerceApiService.getUserDi(userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ECommerceData>() {
                    @Override
                    public final void accept(ECommerceData result) throws UnsupportedEncodingException {
                        Logger.INSTANCE.logDebugTagged("e-Commerce getUserDi", "Result : " + result);
                        view.hideLoading();
                        // Only code 200 updates the view. Any other code, for example 404, just
                        // hides loading and leaves the previously set vpid as it was, unlike the
                        // error path, which sets it to an empty string.
                        if (result.getCode() == 200) {
                            String vpId = result.getData().getVpid();
                            Logger.INSTANCE.logInfo("e-Commerce DI : " + vpId);
                            view.setVpid(vpId);
                        }
                    }
                }
                        , new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable throwable) throws UnsupportedEncodingException {
                        Logger.INSTANCE.logDebugTagged("e-Commerce getUserDi", "error : " + throwable.getMessage());
                        view.hideLoading();
                        view.setVpid("");
                    }
                });

        // Throws if subscribe returned null. The string is only the diagnostic message.
        Intrinsics.checkExpressionValueIsNotNull(disposable, "getUserDiService.subscri\u2026  }\n                    )");
        addDisposable(disposable);
    }

    public static final ECommerceView getView(ECommercePresenter presenter) {
        return presenter.view;
    }
}
