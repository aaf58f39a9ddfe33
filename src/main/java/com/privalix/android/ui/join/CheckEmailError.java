/*
 * Runs on the main thread when the email check in UserInfoPresenter fails: logs the error message,
 * hides progress and shows the localized network error through showError.
 */
package com.privalix.android.ui.join;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.logging.Logger;
import com.privalix.android.rnw.R;

import io.reactivex.functions.Consumer;

final class CheckEmailError<T> implements Consumer<Throwable> {

    CheckEmailError(UserInfoView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable error) {
        Logger.logErrorTagged("checkEmail", "error : " + error.getMessage());
        this.view.hideProgress();
        UserInfoView currentView = this.view;
        // Every failure gets this same network error text, whatever its cause.
        String message = MyRenaultApplication.Companion.getInstance().getString(R.string.label_error_network);
        currentView.showError(message);
    }

    final UserInfoView view;
}
