/*
 * Registers a vehicle by VIN for the current user: addVehicle shows a loading state, sends the
 * request with the stored consolidation value, and hands either the returned vehicle data or a
 * server error message back to the view. The API service is set by the application's injection
 * component during construction, so it can be used once the constructor returns.
 */
package com.privalix.android.ui.main.carList;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import kotlin.Unit;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.logging.Logger;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.utils.FormatUtils;

import javax.inject.Inject;

public final class AddVehiclePresenter extends BasePresenter<AddVehicleView> {
    private AddVehicleView view;

    @Inject
    public ApiService networkApiService;

    private AppPreferences dataHelper;

    /**
     * The Application argument must be the app's own application class, or the cast throws
     * ClassCastException; injection runs last, so networkApiService stays null until the
     * constructor finishes.
     */
    public AddVehiclePresenter(final AddVehicleView mainFragmentView, final Application applicationComponent) {
        super(mainFragmentView);
        view = mainFragmentView;
        dataHelper = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }

    /**
     * The request runs on the RxJava IO scheduler and both callbacks run on the Android main
     * thread, so they can touch the view directly.
     */
    public void addVehicle(final String vin) {
        view.showLoading();
        Disposable disposable = networkApiService.addVehicle("1",vin,dataHelper.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VehiclesData>() {
                       @Override
                       public final void accept(VehiclesData result) {
                           Logger.INSTANCE.logDebugTagged("addVehicle", "Result : " + result);
                           view.hideLoading();
                           view.showAddVehicleSuccess(result);
                       }
                   }, new Consumer<Throwable>(){
                       @Override
                       public final void accept(Throwable error) {
                          // On failure the loading state is hidden only from inside the callback
                          // given to handleServerError, after the error message has been passed to
                          // the view.
                          FormatUtils.companion.handleServerError(error, msg -> {
                                   view.showAddVehicleError(msg);
                                   view.hideLoading();
                                   return Unit.INSTANCE;
                           });
                       }
                   }
                );
        addDisposable(disposable);
    }

}
