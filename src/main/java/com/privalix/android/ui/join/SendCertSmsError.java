/*
 * Runs on the main thread when requestCertNumber fails: logs the error message, hides progress and
 * pops up the localized send error string.
 */
package com.privalix.android.ui.join;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.logging.Logger;
import com.privalix.android.rnw.R;

import io.reactivex.functions.Consumer;

final class SendCertSmsError<T> implements Consumer<Throwable> {

    SendCertSmsError(UserInfoView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable error) {
        Logger.logErrorTagged("sendCertSms", "error : " + error.getMessage());
        this.view.hideProgress();
        UserInfoView currentView = this.view;
        // Uses the send error resource, not the one CheckCertSmsError reads for a failed
        // verification.
        String message = MyRenaultApplication.Companion.getInstance().getString(R.string.label_edit_mobile_send_error);
        currentView.showMessage(message, true);
    }

    final UserInfoView view;
}
