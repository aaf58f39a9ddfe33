/*
 * The failure handler for the engine-state post logs the exception message, hides the loading
 * indicator and shows a server-error prompt.
 */
package com.privalix.android.ui.main;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.logging.Logger;
import com.privalix.android.rnw.R;

import io.reactivex.functions.Consumer;

final class PostEngineStateErrorConsumer<T> implements Consumer<Throwable> {
    final MainView view;

    PostEngineStateErrorConsumer(MainView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable it) {
        Logger.INSTANCE.logDebugTagged("postEngineState", "error : " + it.getMessage());
        this.view.hideLoading();
        MainView mainView = this.view;
        // The text is read from the app's string resources through the application singleton, so
        // it follows the device locale, unlike the hard-coded vehicle error messages.
        String string = MyRenaultApplication.Companion.getInstance().getString(R.string.label_error_server);
        mainView.showUpdatePrompt(string, true);
    }
}
