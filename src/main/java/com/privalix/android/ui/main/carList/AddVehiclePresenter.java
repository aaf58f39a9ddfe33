package com.privalix.android.ui.main.carList;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.logging.Logger;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.utils.FormatUtils;

import f.h_2;

import javax.inject.Inject;

public final class AddVehiclePresenter extends BasePresenter<AddVehicleView> {
    private AddVehicleView view;


    @Inject
    public ApiService networkApiService;

    private AppPreferences dataHelper;

    public AddVehiclePresenter(final AddVehicleView mainFragmentView, final Application applicationComponent) {
        super(mainFragmentView);
        view = mainFragmentView;
        dataHelper = AppPreferences.UserSessionFactory.create(MyRenaultApplication.Companion.getInstance().getContext());
        ((MyRenaultApplication) applicationComponent).getComponent().inject(this);
    }


    public void addVehicle(final String vin) {
        view.showLoading();
        d.a.o.b_2 disposable = networkApiService.addVehicle("1",vin,dataHelper.getConsolidation())
                .m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new d.a.q.c_2<VehiclesData>() {
                       @Override
                       public final void a(VehiclesData result) {
                           Logger.INSTANCE.logDebugTagged("addVehicle", "Result : " + result);
                           view.hideLoading();
                           view.showAddVehicleSuccess(result);
                       }
                   }, new d.a.q.c_2<Throwable>(){
                       @Override
                       public final void a(Throwable error) {
                          FormatUtils.Companion.handleServerError(error, msg -> {
                                   view.showAddVehicleError(msg);
                                   view.hideLoading();
                                   return h_2.a;
                           });
                       }
                   }
                );
        addDisposable(disposable);
    }



}
