/*
 * Success handler for the lock-status request: after hiding loading it shows the status text as a
 * warning, or, when the status is null or empty, an update prompt with the unknown-status string
 * and false as its flag.
 */
package com.privalix.android.ui.main;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.logging.Logger;
import com.privalix.android.data.LockStatusData;
import com.privalix.android.rnw.R;

final class OnLockStatusLoaded<T> implements io.reactivex.functions.Consumer<LockStatusData> {


    @Override
    public final void accept(LockStatusData it) {
        Logger.INSTANCE.logErrorTagged("DEV", "Result : " + it);
        this.view.hideLoading();
        CharSequence status = it.getData().getStatus();
        boolean isEmpty;
        // Null and zero length both count as empty; for example "" takes the unknown-status path,
        // while " " (one space) has length 1 and is shown as a warning.
        if (status != null && status.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        if (isEmpty) {
            MainView mainView = this.view;
            String message = MyRenaultApplication.Companion.getInstance().getString(R.string.label_dialog_status_unknown);
            mainView.showUpdatePrompt(message, false);
        } else {
            this.view.showWarning(it.getData().getStatus());
        }

    }

    OnLockStatusLoaded(MainView view) {
        this.view = view;
    }

    final MainView view;
}
