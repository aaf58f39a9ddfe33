/*
 * Handles a failed horn or light request from sendHornLightCommand by logging it, showing failure
 * step 3 and cancelling the presenter's 70 s timer so the timeout does not also fire.
 */
package com.privalix.android.ui.remote;

import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

final class HornLightErrorCallback<T> implements Consumer<Throwable> {


    HornLightErrorCallback(RemoteView view, RemoteActionPresenter presenter, String uniqueKey, String target) {
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable error) {
        Logger.INSTANCE.logErrorTagged("HYO", "error : " + error.getMessage());
        this.view.showStep(3);
        // The timer was set by startRemoteAction before the SRP chain that reaches this request
        // began.
        RemoteActionPresenter.getCountDownTimer(this.presenter).cancel();
    }


    final RemoteView view;
    final RemoteActionPresenter presenter;

}
