package com.privalix.android.ui.main.details.popup;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import f.k.b.f_2;

import java.util.HashMap;

import javax.inject.Inject;

public final class ModifyNickNamePresenterImpl extends BasePresenter<ModifyNickNameView> {
    @Inject
    public ApiService mNetworkApiService;

    private ModifyNickNameView view;

    private AppPreferences vehicleStore;

    public ModifyNickNamePresenterImpl(ModifyNickNameView fragmentView, Application applicationComponent) {
        super(fragmentView);
        f_2.c(fragmentView, "fragmentView");
        f_2.c(applicationComponent, "applicationComponent");
        this.view = fragmentView;
        vehicleStore = AppPreferences.UserSessionFactory.getInstance(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication) applicationComponent).getAppComponent().inject(this);
    }

    public void changeNickName(String alias, String vin) {
        f_2.c(alias, "alias");
        f_2.c(vin, "vin");
        ModifyNickNameView modifyNickNameView = view;
        modifyNickNameView.showLoading();
        d.a.o.b_2 disposable =
        mNetworkApiService.updateCarAlias("1", alias, vin, vehicleStore.getConsolidation())
                .m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new ChangeAliasSuccess<>(modifyNickNameView, this, alias, vin), new ChangeAliasError<>(modifyNickNameView));
        addDisposable(disposable);
    }

    public final void updateToken() {
        ModifyNickNameView modifyNickNameView = view;
        modifyNickNameView.showLoading();
        HashMap<String, String> updateToken = new HashMap<String, String>();
        AppPreferences prefs = AppPreferences.UserSessionFactory.getInstance(MyRenaultApplication.Companion.getInstance().getAppContext());
        VehiclesData.Data data = prefs.getVehiclesData();
        if(data != null) {
            updateToken.put("vin", data.getVin());
        } else {
            f_2.g();
            throw null;
        }
        VehiclesData.Data data2 = prefs.getVehiclesData();
        if(data2 != null) {
            updateToken.put("rdt_car", data2.getCarName());
        } else {
            f_2.g();
            throw null;
        }
        updateToken.put("action_code", "CM_2");
        updateToken.put("action_result_desc", "");
        updateToken.put("consolidation", prefs.getConsolidation());
        d.a.o.b_2 disposable = mNetworkApiService.addMrUserActionForm(updateToken)
                .m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new UpdateTokenSuccess<>(modifyNickNameView), new UpdateTokenError<>(modifyNickNameView));

        addDisposable(disposable);
    }
}
