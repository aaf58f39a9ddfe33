/*
 * Handles success of the send-code request. It logs the response, hides progress, shows the sent
 * message as a non-error and moves the view to step 2. This is the same outcome the error handler
 * gives a 204 reply.
 */
package com.privalix.android.ui.connectCar;

import android.content.Context;

import com.privalix.android.data.CommonData;
import com.privalix.android.rnw.R;
import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

final class SendOtpSuccessListener<T> implements Consumer<CommonData> {
    final ConnectCarView view;
    final Context context;

    SendOtpSuccessListener(ConnectCarView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public final void accept(CommonData result) {
        Logger.INSTANCE.logErrorTagged("DBG", "Result : " + result);
        view.hideProgress();

        String message = context.getString(R.string.otp_send_success_label);
        view.showMessage(message, false);
        view.showStep(2);
    }
}
