/*
 * When the presenter's checkDi call fails, logs the error message under a fixed tag and hides
 * progress; the view is given no message.
 */
package com.privalix.android.ui.join;

import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

final class DiCheckError<T> implements Consumer<Throwable> {
    DiCheckError(RmrkView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable error) {
        Logger.logErrorTagged("ARLO", "error : " + error.getMessage());
        this.view.hideProgress();
    }

    final RmrkView view;
}
