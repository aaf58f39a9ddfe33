/*
 * Handles a failed engine start or stop request, since sendStartCommand is the one that uses it.
 * It logs the error, shows failure step 3 and cancels the 70 s timer.
 */
package com.privalix.android.ui.remote;

import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

final class LockErrorCallback<T> implements Consumer<Throwable> {


    LockErrorCallback(RemoteView view, RemoteActionPresenter presenter, String action, String uniqueKey) {
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable error) {
        Logger.INSTANCE.logErrorTagged("HYO", "error : " + error.getMessage());
        this.view.showStep(3);
        // Cancelling here keeps onFinish from also making the view retry.
        RemoteActionPresenter.getCountDownTimer(this.presenter).cancel();
    }



    final RemoteView view;
    final RemoteActionPresenter presenter;

}
