package com.privalix.android.ui.main.aircon;

import android.content.Context;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.logging.Logger;
import com.privalix.android.data.CommonData;
import com.privalix.android.rnw.R;

import f.k.b.f_2;

import java.util.ArrayList;

final class ChargeUpdateConsumer<T> implements d.a.q.c_2<CommonData> {
    final AirConView view;
    final AirConPresenterImpl presenter;

    ChargeUpdateConsumer(AirConView airConView, AirConPresenterImpl presenter, ArrayList data) {
        view = airConView;
        this.presenter = presenter;
    }

    @Override
    public final void a(CommonData commonData) {
        Logger.INSTANCE.logError((new StringBuilder()).append("Result : ").append(commonData).toString());
        view.hideLoading();
        AirConView airConView = view;
        Context context = MyRenaultApplication.Companion.getInstance().getContext();
        String s = context.getString(R.string.label_aircon_alert_success);
        f_2.b(s, "MyRenaultApplication.ins\u2026bel_aircon_alert_success)");
        airConView.showMessage(s, false);
        presenter.updateToken();
    }
}
