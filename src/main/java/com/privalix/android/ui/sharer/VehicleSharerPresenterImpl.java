/*
 * Runs the two server calls behind the sharer screen: listing sharers and deleting one. Each call
 * first shows loading on the view, runs the request on the io scheduler and delivers the result on
 * the Android main thread to a consumer that updates the view. Both requests send the constant "1"
 * and the stored consolidation value from preferences.
 */
package com.privalix.android.ui.sharer;

import io.reactivex.schedulers.Schedulers;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

public final class VehicleSharerPresenterImpl extends BasePresenter<VehicleSharerView> {

    /**
     * Filled by the injector during the constructor's inject call, so it is set before either
     * request method can run.
     */
    @Inject
    public ApiService mNetworkApiService;

    private AppPreferences session;
    private VehicleSharerView view;

    public VehicleSharerPresenterImpl(VehicleSharerView vehicleSharerView, Application applicationComponent) {
        super(vehicleSharerView);
        this.view = vehicleSharerView;
        this.session = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }

    /**
     * On success the list is reloaded through the view's refresh. On failure the server-error
     * handler supplies the message to show.
     */
    public void deleteSharer(String di, String name) {
        VehicleSharerView vehicleSharerView = this.view;
        if (vehicleSharerView != null) {
            vehicleSharerView.showLoading();
            this.mNetworkApiService.deleteShareDriver("1", di, name, session.getConsolidation())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadSuccessConsumer<>(vehicleSharerView), new DeleteErrorConsumer<>(vehicleSharerView));
        }
    }


    public void loadSharers() {
        VehicleSharerView vehicleSharerView = this.view;
        if (vehicleSharerView != null) {
            vehicleSharerView.showLoading();

            this.mNetworkApiService.getShareDriverList("1", session.getConsolidation())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadSuccessHandler<>(vehicleSharerView), new LoadErrorConsumer<>(vehicleSharerView));
        }
    }


}
