/*
 * Handles errors from the send-code request. It hides progress and logs the error. An error whose
 * message contains 204 is treated as a successful send; any other error is shown as a failure.
 */
package com.privalix.android.ui.connectCar;

import android.content.Context;

import com.privalix.android.rnw.R;
import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

final class SendOtpErrorListener<T> implements Consumer<Throwable> {
    final ConnectCarView view;
    final Context context;

    SendOtpErrorListener(ConnectCarView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public final void accept(Throwable error) {
        view.hideProgress();
        Logger.INSTANCE.logErrorTagged("DBG", "error : " + error.getMessage());
        String message = error.getMessage();
        // A Throwable may have no message. Using an empty string keeps the contains check below
        // from failing on null.
        if (message == null) {
            message = "";
        }

        // A "204" response still means the code was sent.
        if (message.contains("204")) {
            String errorMessage = context.getString(R.string.otp_send_success_label);
            view.showMessage(errorMessage, false);
            view.showStep(2);
        } else {
            String errorMessage = context.getString(R.string.otp_send_error_label);
            view.showMessage(errorMessage, true);
        }
    }
}
