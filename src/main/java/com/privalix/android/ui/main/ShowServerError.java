/*
 * Error handler for sendAction's HVAC post: without logging, it hides loading and shows the
 * server-error string with true as the prompt flag.
 */
package com.privalix.android.ui.main;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.rnw.R;

final class ShowServerError<T> implements io.reactivex.functions.Consumer<Throwable> {


    @Override
    public final void accept(Throwable it) {
        this.view.hideLoading();
        MainView mainView = this.view;
        String message = MyRenaultApplication.Companion.getInstance().getString(R.string.label_error_server);
        mainView.showUpdatePrompt(message, true);
    }

    ShowServerError(MainView view) {
        this.view = view;
    }

    final MainView view;
}
