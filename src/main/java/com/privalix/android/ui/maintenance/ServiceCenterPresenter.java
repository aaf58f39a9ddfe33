/*
 * Drives three service-center requests for one RegionAsCenterView: the center list, the regions
 * and the region detail. Each method shows loading, runs its ApiService call on the io scheduler
 * and observes on the main thread. Each pairs its own success and error consumers, which hide
 * loading and call the matching view method. All three share the stored view and the injected
 * ApiService, and each subscription goes to addDisposable.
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

public final class ServiceCenterPresenter extends BasePresenter<RegionAsCenterView> {

    @Inject public ApiService mNetworkApiService;

    /**
     * view being managed by this presenter
     */
    private RegionAsCenterView view;

    /**
     * The Application must be a MyRenaultApplication, or the cast throws. Injection must happen
     * here, before any load method reads mNetworkApiService.
     */
    public ServiceCenterPresenter(@NotNull RegionAsCenterView mainView,
                                  @NotNull Application applicationComponent) {
        super(mainView);
        view = mainView;
        ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }

    /**
     * Requests the center list through getServiceCenterList. Success goes to showAsCenters, and
     * errors become a toast through handleServerError.
     */
    public void loadCenterList(HashMap<String, String> param) {
        RegionAsCenterView view = this.view;
        view.showLoading();

        Disposable subscription =
        this.mNetworkApiService
                .getServiceCenterList(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServiceCenterListConsumer<Object>(view), new ServiceCenterListErrorConsumer<Object>(view));
        this.addDisposable(subscription);
    }

    /**
     * Requests regions through getServiceCenterRegion. Errors from this call are only logged and
     * hide loading, so the user sees no message, unlike with the other two methods.
     */
    public void loadCenterRegion(HashMap<String, String> param) {
        RegionAsCenterView view = this.view;

        view.showLoading();
        Disposable subscription =
        this.mNetworkApiService
                .getServiceCenterRegion(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CenterRegionConsumer<Object>(view), new CenterRegionErrorConsumer<Object>(view));
        this.addDisposable(subscription);
    }

    /**
     * Requests region detail through getServiceCenterRegionDetail. Success goes to showRegion02,
     * and errors become a toast through handleServerError.
     */
    public void loadRegion02(HashMap<String, String> param) {
        RegionAsCenterView view = this.view;

        view.showLoading();
        Disposable subscription =
        this.mNetworkApiService
                .getServiceCenterRegionDetail(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Region02Consumer<Object>(view), new Region02ErrorConsumer<Object>(view));
        this.addDisposable(subscription);
    }

}
