/*
 * Shared error handler that only logs the message under the "HYO" tag. startRemoteAction uses it,
 * so a failed user-action record never touches the view or the timer.
 */
package com.privalix.android.ui.remote;

import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

final class ErrorLogger<T> implements Consumer<Throwable> {

    @Override
    public final void accept(Throwable error) {
        Logger.INSTANCE.logErrorTagged("HYO", "error : " + error.getMessage());
    }


    static {
        // One stateless instance serves every subscription.
        ERROR_LOGGER = new ErrorLogger<>();
    }
    public static final ErrorLogger ERROR_LOGGER;
}
