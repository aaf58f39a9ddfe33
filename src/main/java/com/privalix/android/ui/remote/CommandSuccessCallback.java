/*
 * Runs after logRemoteCommand's app-log post succeeds and passes control to the next step for the
 * same code and PIN.
 */
package com.privalix.android.ui.remote;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

final class CommandSuccessCallback<T> implements Consumer<CommonData> {


    CommandSuccessCallback(RemoteView view, RemoteActionPresenter presenter, int actionCode, String pin) {
        this.view = view;
        this.presenter = presenter;
        this.actionCode = actionCode;
        this.pin = pin;
    }

    @Override
    public final void accept(CommonData result) {
        Logger.INSTANCE.logError("Result : " + result);
        // Code 1006 ends the screen instead of starting an action. Every other code, unknown ones
        // included, goes to startRemoteAction, which opens the SRP chain with the stored PIN.
        if (actionCode == 1006) {
            this.view.resetView();
            this.view.close();
        } else {
            this.presenter.startRemoteAction(pin, this.actionCode);
        }

    }



    final RemoteView view;
    final RemoteActionPresenter presenter;
    final int actionCode;
    final String pin;

}
