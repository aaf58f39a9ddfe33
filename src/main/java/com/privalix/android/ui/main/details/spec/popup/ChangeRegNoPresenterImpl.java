/*
 * Sends a VIN and a new registration number to the API for the registration number popup. The
 * request runs on the I/O scheduler, and its result arrives on the main thread at
 * ChangeRegNoSuccess or ChangeRegNoError, which hide the loading indicator and then update the
 * view. The consolidation value comes from a preferences instance created once in the constructor.
 */
package com.privalix.android.ui.main.details.spec.popup;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.main.details.spec.SpecView;


import javax.inject.Inject;

public final class ChangeRegNoPresenterImpl extends BasePresenter<SpecView> {
    @Inject
    public ApiService mNetworkApiService;

    private SpecView view;

    private AppPreferences vehicleStore;

    /**
     * The application is cast to MyRenaultApplication for injection; vehicleStore is set before
     * inject runs.
     */
    public ChangeRegNoPresenterImpl(SpecView fragmentView, Application applicationComponent) {
        super(fragmentView);
        Intrinsics.checkParameterIsNotNull(fragmentView, "fragmentView");
        Intrinsics.checkParameterIsNotNull(applicationComponent, "applicationComponent");
        this.view = fragmentView;
        vehicleStore = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }

    /**
     * Both arguments are checked for null before loading is shown, so a null argument starts no
     * request.
     */
    public void changeRegNo(String vin, String regNo) {
        Intrinsics.checkParameterIsNotNull(vin, "vin");
        Intrinsics.checkParameterIsNotNull(regNo, "regNo");
        final SpecView specView = view;
        specView.showLoading();
        // Arguments go in the order "1", VIN, new registration number, consolidation.
        Disposable disposable = mNetworkApiService.changeVehicleRegistrationNo("1", vin, regNo, vehicleStore.getConsolidation())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChangeRegNoSuccess<>(specView, this, vin, regNo),new ChangeRegNoError<>(specView));
        // Each call starts and registers its own request, so two quick calls send two requests.
        addDisposable(disposable);
    }
}
