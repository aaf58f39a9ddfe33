package com.privalix.android.ui.main.charge;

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

    private AppPreferences dataHelper;

    public ChargePresenter(final ChargeView myView, final Application applicationComponent) {
        super(myView);
        view = myView;
        dataHelper = AppPreferences.UserSessionFactory.create(MyRenaultApplication.Companion.getInstance().getContext());
        ((MyRenaultApplication) applicationComponent).getComponent().inject(this);
    }


    public void fetchChargeSchedule(final String vin){
        view.showLoading();
        d.a.o.b_2 disposable = networkApiService.getChargeSchedule(vin,dataHelper.getConsolidation()).m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new d.a.q.c_2<ChargeScheduleData>() {
                       @Override
                       public final void a(ChargeScheduleData result) {
                           Logger.INSTANCE.logError("Result : " + result);
                           view.hideLoading();
                           view.showChargeSchedule(result.getData());
                       }

                   }, new d.a.q.c_2<Throwable>(){
                       @Override
                       public final void a(Throwable error) {
                           Logger.INSTANCE.logError("error : " + error.getMessage());
                           view.hideLoading();
                       }

                   }

                );
        addDisposable(disposable);
    }

    public void updateChargeSchedule(final ArrayList<ChargeScheduleData.Data> data){
        view.showLoading();
        AppPreferences preferences = AppPreferences.UserSessionFactory.create(MyRenaultApplication.Companion.getInstance().getContext());
        d.a.o.b_2 disposable = networkApiService.updateChargeSchedule(data,preferences.getVin(),preferences.getConsolidation())
                .m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new d.a.q.c_2<CommonData>() {
                       @Override
                       public final void a(CommonData result) {
                           Logger.INSTANCE.logError("Result : " + result);
                           updateChargeToken();
                           view.hideLoading();
                           view.showMessage(MyRenaultApplication.Companion.getInstance().getContext().getString(
                                   R.string.label_charge_alert_success),false);
                       }

                   }, new d.a.q.c_2<Throwable>(){
                       @Override
                       public final void a(Throwable error) {
                           Logger.INSTANCE.logError("error : " + error.getMessage());
                           view.hideLoading();
                           view.showMessage(MyRenaultApplication.Companion.getInstance().getContext().getString(
                                   R.string.label_charge_alert_failed),true);
                       }

                   }

                );
        addDisposable(disposable);
    }



 public final void updateChargeToken() {
        view.showLoading();
        final HashMap<String,String> map = new HashMap<>();
        AppPreferences pref = AppPreferences.UserSessionFactory.create(MyRenaultApplication.Companion.getInstance().getContext());

        map.put("vin",pref.getVehiclesData().getVin());
        map.put("rdt_car",pref.getVehiclesData().getCarName());

        map.put("action_code","EC_2");
        map.put("action_result_desc","");

        map.put("consolidation",pref.getConsolidation());

        d.a.o.b_2 disposable = networkApiService.addMrUserActionForm(map)
                .m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new d.a.q.c_2<CommonData>() {
                   @Override
                   public final void a(CommonData data) {
                       view.hideLoading();
                   }
               }, new d.a.q.c_2<Throwable>(){
                   @Override
                   public final void a(Throwable error) {
                       view.hideLoading();
                   }
               }
        );
        addDisposable(disposable);
    }



}
