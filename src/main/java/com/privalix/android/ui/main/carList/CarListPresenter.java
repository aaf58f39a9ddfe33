/*
 * Drives the vehicle list screen by loading the user's vehicles and sending delete,
 * approval-cancel and unpair requests, each as one network call run on the IO scheduler and
 * answered on the main thread. All five calls send the consolidation value read at call time from
 * the preferences object created in the constructor. The two list fetches toggle the view's
 * vehicle-list loading indicator, while the three changes use the general loading indicator, and
 * each subscription is passed to addDisposable.
 */
package com.privalix.android.ui.main.carList;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.data.CommonData;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.logging.Logger;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import javax.inject.Inject;

public final class CarListPresenter extends BasePresenter<CarListView> {
    /**
     * Kept as a field as well as passed to super; every callback in this class reads the view
     * through this field.
     */
    private CarListView view;

    @Inject
    public ApiService networkApiService;

    private AppPreferences dataHelper;

    /**
     * Injection runs after the preferences object is created; the Application argument must be the
     * app's application class or the cast throws ClassCastException.
     */
    public CarListPresenter(final CarListView mainView, final Application applicationComponent) {
        super(mainView);
        view = mainView;
        dataHelper = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }



    /**
     * A failure is only logged; the view gets no error message, just the list loading indicator
     * hidden.
     */
    public void loadVehicles(){
        view.showVehiclesLoading();
        Disposable disposable = networkApiService.getVehicles("3",dataHelper.getConsolidation()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VehiclesData>() {
                       @Override
                       public final void accept(VehiclesData result) {
                           Logger.INSTANCE.logDebugTagged("getVehicles", "Result : " + result);
                           view.hideVehiclesLoading();
                           view.showVehicles(result);
                       }

                   }, new Consumer<Throwable>(){
                       @Override
                       public final void accept(Throwable error) {
                           Logger.INSTANCE.logDebugTagged("getVehicles", "error : " + error.getMessage());
                           view.hideVehiclesLoading();
                       }

                   }

                );
        addDisposable(disposable);
    }

    /**
     * Fetches the same list as loadVehicles but hands the fresh list, together with the caller's
     * index and data, to showVehicleSelection instead of showVehicles; a failure is not logged and
     * only hides the indicator.
     */
    public void refreshVehicleSelection(final int index, final VehiclesData.Data data) {
        view.showVehiclesLoading();
        Disposable disposable = networkApiService.getVehicles("3",dataHelper.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VehiclesData>() {
                       @Override
                       public final void accept(VehiclesData result) {
                           view.hideVehiclesLoading();
                           view.showVehicleSelection(result.getData(), data,index);
                       }
                   }, new Consumer<Throwable>(){
                       @Override
                       public final void accept(Throwable error) {
                           view.hideVehiclesLoading();
                       }
                   }
                );
        addDisposable(disposable);

    }

    /**
     * Success calls onVehicleDeleted with no data, and failure shows a fixed message instead of
     * the server's error text.
     */
    public void deleteVehicle(final String regNo, final String vin) {
        view.showLoading();
        Disposable disposable = networkApiService.deleteVehicle("1",vin,dataHelper.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonData>() {
                       @Override
                       public final void accept(CommonData result) {
                           Logger.INSTANCE.logDebugTagged("deleteVehicles", "Result : " + result);
                           view.hideLoading();
                           view.onVehicleDeleted();
                       }
                   }, new Consumer<Throwable>(){
                       @Override
                       public final void accept(Throwable error) {
                           Logger.INSTANCE.logDebugTagged("deleteVehicles", "error : " + error.getMessage());
                           view.hideLoading();
                           view.showError("차량 삭제에 실패하였습니다. 잠시후 다시 시도해 주세요.");
                       }
                   }
                );
        addDisposable(disposable);
    }

    /**
     * Same flow as deleteVehicle against the approval-cancel endpoint, but failures go to
     * showCancelError rather than showError.
     */
    public void cancelVehicle(final String vin) {
        view.showLoading();
        Disposable disposable = networkApiService.cancelVehicleApproval("1",vin,dataHelper.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonData>() {
                       @Override
                       public final void accept(CommonData result) {
                           Logger.INSTANCE.logDebugTagged("cancelVehicles", "Result : " + result);
                           view.hideLoading();
                           view.onCancelVehicleSuccess();
                       }

                   }, new Consumer<Throwable>(){
                       @Override
                       public final void accept(Throwable error) {
                           Logger.INSTANCE.logDebugTagged("cancelVehicles", "error : " + error.getMessage());
                           view.hideLoading();
                           view.showCancelError("승인취소 요청이 실패하였습니다. 잠시후 다시 시도해 주세요.");

                       }
                   }
                );
        addDisposable(disposable);
    }

    /**
     * The registration number and VIN are captured by both callbacks so the view is told which
     * vehicle was unpaired; unpairApp is sent only the VIN and the consolidation value.
     */
    public void unpairVehicle(final String regNo, final String vin) {
        view.showLoading();
        Disposable disposable = networkApiService.unpairApp(vin,dataHelper.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonData>() {
                       @Override
                       public final void accept(CommonData result) {
                           Logger.INSTANCE.logDebugTagged("unPairingVehicles", "Result : " + result);
                           view.hideLoading();
                           view.onVehicleUnpaired(regNo,vin);
                       }

                   }, new Consumer<Throwable>(){
                       @Override
                       public final void accept(Throwable error) {
                           Logger.INSTANCE.logDebugTagged("unPairingVehicles", "error : " + error.getMessage());
                           // Runs before the branch below, so the indicator is cleared on both
                           // outcomes.
                           view.hideLoading();
                           // An error carrying "204" is still treated as a completed unpairing
                           if(error.getMessage() != null && error.getMessage().contains("204")){
                               view.onVehicleUnpaired(regNo, vin);
                           } else {
                               view.showError("차량 연결해제에 실패했습니다. 잠시후 다시 시도해 주세요.");
                           }
                       }

                   }
                );
        addDisposable(disposable);
    }


}
