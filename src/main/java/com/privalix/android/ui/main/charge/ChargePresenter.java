/*
 * Reads and writes a vehicle's charging schedule: fetchChargeSchedule loads it for a given VIN and
 * passes the entries to the view, and updateChargeSchedule sends an edited list for the VIN stored
 * in preferences. After a successful update, updateChargeToken posts a user-action record with the
 * stored vehicle's VIN and name, and a localized success message is shown; a failed update shows a
 * failure message with the flag set to true.
 */
package com.privalix.android.ui.main.charge;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.data.ChargeScheduleData;
import com.privalix.android.data.CommonData;
import com.privalix.android.logging.Logger;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.rnw.R;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

public final class ChargePresenter extends BasePresenter<ChargeView> {
    @Inject
    public ApiService networkApiService;

    private ChargeView view;

    /**
     * Used only by fetchChargeSchedule; the other two methods each build a fresh preferences
     * object from the application context at call time.
     */
    private AppPreferences dataHelper;

    public ChargePresenter(final ChargeView myView, final Application applicationComponent) {
        super(myView);
        view = myView;
        dataHelper = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }


    /**
     * A failure is only logged and hides the loading indicator; the view is not told the fetch
     * failed.
     */
    public void fetchChargeSchedule(final String vin){
        view.showLoading();
        Disposable disposable = networkApiService.getChargeSchedule(vin,dataHelper.getConsolidation()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChargeScheduleData>() {
                       @Override
                       public final void accept(ChargeScheduleData result) {
                           Logger.INSTANCE.logError("Result : " + result);
                           view.hideLoading();
                           view.showChargeSchedule(result.getData());
                       }

                   }, new Consumer<Throwable>(){
                       @Override
                       public final void accept(Throwable error) {
                           Logger.INSTANCE.logError("error : " + error.getMessage());
                           view.hideLoading();
                       }

                   }

                );
        addDisposable(disposable);
    }

    /**
     * The VIN comes from preferences rather than a parameter, so it is the stored VIN and not
     * necessarily the one last passed to fetchChargeSchedule.
     */
    public void updateChargeSchedule(final ArrayList<ChargeScheduleData.Data> data){
        view.showLoading();
        AppPreferences preferences = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        Disposable disposable = networkApiService.updateChargeSchedule(data,preferences.getVin(),preferences.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonData>() {
                       @Override
                       public final void accept(CommonData result) {
                           Logger.INSTANCE.logError("Result : " + result);
                           // The action record is posted only after a successful update; its
                           // outcome is handled in its own subscription and does not change the
                           // message shown here.
                           updateChargeToken();
                           view.hideLoading();
                           // The second argument to showMessage is false on this success path and
                           // true on the failure path below.
                           view.showMessage(MyRenaultApplication.Companion.getInstance().getAppContext().getString(
                                   R.string.label_charge_alert_success),false);
                       }

                   }, new Consumer<Throwable>(){
                       @Override
                       public final void accept(Throwable error) {
                           Logger.INSTANCE.logError("error : " + error.getMessage());
                           view.hideLoading();
                           view.showMessage(MyRenaultApplication.Companion.getInstance().getAppContext().getString(
                                   R.string.label_charge_alert_failed),true);
                       }

                   }

                );
        addDisposable(disposable);
    }



 /**
  * Builds a form with the stored vehicle's VIN and car name, a fixed action code, an empty result
  * description and the consolidation value, then posts it; success and failure both only hide the
  * loading indicator.
  */
 public final void updateChargeToken() {
        view.showLoading();
        final HashMap<String,String> map = new HashMap<>();
        AppPreferences pref = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());

        // If getVehiclesData() returns null, these calls throw NullPointerException before any
        // request is sent.
        map.put("vin",pref.getVehiclesData().getVin());
        map.put("rdt_car",pref.getVehiclesData().getCarName());

        map.put("action_code","EC_2");
        map.put("action_result_desc","");

        map.put("consolidation",pref.getConsolidation());

        Disposable disposable = networkApiService.addMrUserActionForm(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonData>() {
                   @Override
                   public final void accept(CommonData data) {
                       view.hideLoading();
                   }
               }, new Consumer<Throwable>(){
                   @Override
                   public final void accept(Throwable error) {
                       view.hideLoading();
                   }
               }
        );
        addDisposable(disposable);
    }



}
