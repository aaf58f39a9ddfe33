/*
 * Handles a failed app-log post from logRemoteCommand by logging it and then carrying on exactly
 * as the success handler does, so a failed log never stops the command.
 */
package com.privalix.android.ui.remote;

import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

final class CommandErrorCallback<T> implements Consumer<Throwable> {


    CommandErrorCallback(RemoteView view, RemoteActionPresenter presenter, int actionCode, String pin) {
        this.view = view;
        this.presenter = presenter;
        this.actionCode = actionCode;
        this.pin = pin;
    }

    @Override
    public final void accept(Throwable error) {
        Logger.INSTANCE.logError("error : " + error.getMessage());
        // Code 1006, which logRemoteCommand logs as "Cancel", resets and closes the view. Any
        // other code goes on to startRemoteAction with the same PIN.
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
