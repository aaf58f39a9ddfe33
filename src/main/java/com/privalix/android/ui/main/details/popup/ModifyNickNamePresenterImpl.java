/*
 * Sends a new vehicle alias to the API and, after that succeeds, sends a second form request built
 * from the stored vehicle data. Both requests run on the I/O scheduler and deliver results on the
 * Android main thread to the small Consumer classes in this package, which hide the loading
 * indicator and update the view. Each subscription goes to addDisposable from BasePresenter so it
 * is tracked with the presenter. mNetworkApiService is only set once the constructor's inject call
 * has run, so neither method works before construction finishes.
 */
package com.privalix.android.ui.main.details.popup;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;


import java.util.HashMap;

import javax.inject.Inject;

public final class ModifyNickNamePresenterImpl extends BasePresenter<ModifyNickNameView> {
    /**
     * Set by the generated members injector during the constructor's inject call, not by this
     * class.
     */
    @Inject
    public ApiService mNetworkApiService;

    private ModifyNickNameView view;

    /**
     * Preferences read only for the consolidation value sent with the alias change.
     */
    private AppPreferences vehicleStore;

    /**
     * The application argument is cast to MyRenaultApplication to reach its component, so any
     * other Application subclass fails with ClassCastException.
     */
    public ModifyNickNamePresenterImpl(ModifyNickNameView fragmentView, Application applicationComponent) {
        super(fragmentView);
        Intrinsics.checkParameterIsNotNull(fragmentView, "fragmentView");
        Intrinsics.checkParameterIsNotNull(applicationComponent, "applicationComponent");
        this.view = fragmentView;
        vehicleStore = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }

    /**
     * Neither argument may be null; the Kotlin checks throw before loading is shown or any request
     * starts.
     */
    public void changeNickName(String alias, String vin) {
        Intrinsics.checkParameterIsNotNull(alias, "alias");
        Intrinsics.checkParameterIsNotNull(vin, "vin");
        ModifyNickNameView modifyNickNameView = view;
        modifyNickNameView.showLoading();
        // Arguments go in the order "1", alias, VIN, consolidation; on success ChangeAliasSuccess
        // runs, on error ChangeAliasError.
        Disposable disposable =
        mNetworkApiService.updateCarAlias("1", alias, vin, vehicleStore.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChangeAliasSuccess<>(modifyNickNameView, this, alias, vin), new ChangeAliasError<>(modifyNickNameView));
        addDisposable(disposable);
    }

    /**
     * Called by ChangeAliasSuccess after the alias change succeeds; posts a form of five string
     * entries taken from stored vehicle data and preferences.
     */
    public final void updateToken() {
        ModifyNickNameView modifyNickNameView = view;
        modifyNickNameView.showLoading();
        HashMap<String, String> updateToken = new HashMap<String, String>();
        // A second preferences instance from the same application context, separate from
        // vehicleStore.
        AppPreferences prefs = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        VehiclesData.Data data = prefs.getVehiclesData();
        // Stored vehicle data must exist: if getVehiclesData returns null, Intrinsics.throwNpe
        // throws before any request is sent, and loading stays shown.
        if(data != null) {
            updateToken.put("vin", data.getVin());
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
        // The vehicle data is fetched again for the car name, with the same null rule.
        VehiclesData.Data data2 = prefs.getVehiclesData();
        if(data2 != null) {
            updateToken.put("rdt_car", data2.getCarName());
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
        // Example form: vin and rdt_car from the stored vehicle, action_code "CM_2", an empty
        // action_result_desc, and the consolidation value.
        updateToken.put("action_code", "CM_2");
        updateToken.put("action_result_desc", "");
        updateToken.put("consolidation", prefs.getConsolidation());
        Disposable disposable = mNetworkApiService.addMrUserActionForm(updateToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdateTokenSuccess<>(modifyNickNameView), new UpdateTokenError<>(modifyNickNameView));

        addDisposable(disposable);
    }
}
