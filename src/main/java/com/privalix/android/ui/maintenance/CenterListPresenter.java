/*
 * Loads the service-shop list for an AsCenterView through the injected ApiService. The request
 * runs off the main thread, and the result or error goes to the CenterList consumers, which update
 * the same view.
 */
package com.privalix.android.ui.maintenance;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.g.ApiService;
import com.privalix.android.base.BasePresenter;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class CenterListPresenter extends BasePresenter<AsCenterView> {

    public @Inject
    ApiService mNetworkApiService;

    /**
     * view being managed by this presenter
     */
    private AsCenterView view;

    /**
     * The Application passed in must be a MyRenaultApplication, or the cast throws. This injection
     * fills mNetworkApiService, which loadCenters reads, so it must happen in the constructor.
     */
    public CenterListPresenter(@NotNull AsCenterView mainView, @NotNull Application applicationComponent) {
        super(mainView);
        view = mainView;
        ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }

    public void loadCenters(HashMap<String, String> param) {
        AsCenterView view = this.view;
        view.showLoading();

        // The call runs on the io scheduler and results arrive on the main thread, so the
        // consumers can touch the view. Either consumer hides the loading indicator shown above.
        // The subscription is handed to the base presenter's addDisposable.
        Disposable subscription =
        this.mNetworkApiService
                .getRecentServiceShops(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CenterListConsumer<Object>(view), new CenterListErrorConsumer<Object>(view));
        this.addDisposable(subscription);
    }

}
