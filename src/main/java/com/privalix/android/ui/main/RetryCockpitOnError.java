/*
 * Error handler for loadCockpit; the retry state lives in the presenter rather than here, so all
 * handlers created by one presenter share a single counter.
 */
package com.privalix.android.ui.main;

import com.privalix.android.logging.Logger;

/** Retries the cockpit request up to three times, then hides the loading indicator and resets the counter. */
final class RetryCockpitOnError<T> implements io.reactivex.functions.Consumer<Throwable> {


    @Override
    public final void accept(Throwable it) {
        Logger.INSTANCE.logErrorTagged("DEV", "error : " + it.getMessage());

        int nextCount;
        MainPresenter target;
        // Starting from 0, three failures retry and raise the count to 1, 2 and 3; the fourth
        // failure hides loading and resets it to 0, so the request is made four times in all.
        if (3 > this.presenter.getRetryCount()) {
            // The new request delivers on the main thread, so the count below is updated before
            // its result can arrive.
            this.presenter.loadCockpit(this.vin);
            target = this.presenter;
            nextCount = target.getRetryCount() + 1;
        } else {
            this.view.hideLoading();
            target = this.presenter;
            nextCount = 0;
        }

        target.setRetryCount(nextCount);
    }

    RetryCockpitOnError(MainView view, MainPresenter presenter, String vin) {
        this.view = view;
        this.presenter = presenter;
        this.vin = vin;
    }

    final MainView view;
    final MainPresenter presenter;
    final String vin;
}
