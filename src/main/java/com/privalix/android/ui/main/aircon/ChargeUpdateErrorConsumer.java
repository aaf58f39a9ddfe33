/*
 * Failure handler for updateSchedule. It logs the throwable's message, hides loading and shows the
 * localized failure string.
 */
package com.privalix.android.ui.main.aircon;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.logging.Logger;
import com.privalix.android.rnw.R;


final class ChargeUpdateErrorConsumer<T> implements Consumer<Throwable> {
    final AirConView view;

    ChargeUpdateErrorConsumer(AirConView airConView) {
        view = airConView;
    }

    @Override
    public final void accept(Throwable throwable) {
        // getMessage can be null, in which case the log reads "error : null".
        Logger.INSTANCE.logError((new StringBuilder()).append("error : ").append(throwable.getMessage()).toString());
        view.hideLoading();
        Context context = MyRenaultApplication.Companion.getInstance().getAppContext();
        String s = context.getString(R.string.label_aircon_alert_failed);
        Intrinsics.checkExpressionValueIsNotNull(s, "MyRenaultApplication.ins\u2026abel_aircon_alert_failed)");
        // true flags the message as an error, unlike the success path.
        view.showMessage(s, true);
    }
}
