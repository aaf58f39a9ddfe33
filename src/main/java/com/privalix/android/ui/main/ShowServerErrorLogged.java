/*
 * Error handler for updateToken: logs the throwable's message under the DEV tag, then hides
 * loading and shows the server-error string with true as the flag, as ShowServerError does without
 * the log.
 */
package com.privalix.android.ui.main;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.logging.Logger;
import com.privalix.android.rnw.R;

final class ShowServerErrorLogged<T> implements io.reactivex.functions.Consumer<Throwable> {


    @Override
    public final void accept(Throwable it) {
        Logger.INSTANCE.logErrorTagged("DEV", "error : " + it.getMessage());
        this.view.hideLoading();
        MainView mainView = this.view;
        String message = MyRenaultApplication.Companion.getInstance().getString(R.string.label_error_server);
        mainView.showUpdatePrompt(message, true);
    }

    ShowServerErrorLogged(MainView view) {
        this.view = view;
    }

    final MainView view;
}
