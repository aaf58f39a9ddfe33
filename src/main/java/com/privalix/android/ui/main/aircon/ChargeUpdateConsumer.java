/*
 * Success handler for AirConPresenterImpl.updateSchedule, run on the main thread. It logs the
 * response, hides loading and shows the localized success string as a non-error message. It then
 * calls presenter.updateToken.
 */
package com.privalix.android.ui.main.aircon;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.logging.Logger;
import com.privalix.android.data.CommonData;
import com.privalix.android.rnw.R;


import java.util.ArrayList;

final class ChargeUpdateConsumer<T> implements Consumer<CommonData> {
    final AirConView view;
    final AirConPresenterImpl presenter;

    ChargeUpdateConsumer(AirConView airConView, AirConPresenterImpl presenter, ArrayList data) {
        view = airConView;
        this.presenter = presenter;
    }

    @Override
    public final void accept(CommonData commonData) {
        Logger.INSTANCE.logError((new StringBuilder()).append("Result : ").append(commonData).toString());
        view.hideLoading();
        Context context = MyRenaultApplication.Companion.getInstance().getAppContext();
        String s = context.getString(R.string.label_aircon_alert_success);
        Intrinsics.checkExpressionValueIsNotNull(s, "MyRenaultApplication.ins\u2026bel_aircon_alert_success)");
        view.showMessage(s, false);
        // Runs only after a successful update. updateToken shows loading again, and its own
        // consumers hide it once the form request ends.
        presenter.updateToken();
    }
}
