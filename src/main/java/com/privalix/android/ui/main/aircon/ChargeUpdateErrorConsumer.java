package com.privalix.android.ui.main.aircon;

import android.content.Context;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.logging.Logger;
import com.privalix.android.rnw.R;

import f.k.b.f_2;

final class ChargeUpdateErrorConsumer<T> implements d.a.q.c_2<Throwable> {
    final AirConView view;

    ChargeUpdateErrorConsumer(AirConView airConView) {
        view = airConView;
    }

    @Override
    public final void a(Throwable throwable) {
        Logger.INSTANCE.logError((new StringBuilder()).append("error : ").append(throwable.getMessage()).toString());
        view.hideLoading();
        AirConView airConView = view;
        Context context = MyRenaultApplication.Companion.getInstance().getContext();
        String s = context.getString(R.string.label_aircon_alert_failed);
        f_2.b(s, "MyRenaultApplication.ins\u2026abel_aircon_alert_failed)");
        airConView.showMessage(s, true);
    }
}
