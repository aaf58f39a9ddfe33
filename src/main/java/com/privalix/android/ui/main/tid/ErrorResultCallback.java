/*
 * Receives stream errors. It passes each error, along with a new ErrorMessageLogger wrapping that
 * same error, to the FormatUtils server-error handler.
 */
package com.privalix.android.ui.main.tid;

import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.functions.Consumer;

final class ErrorResultCallback<T> implements Consumer<Throwable> {
    /**
     * Holds no state, so one shared instance serves every subscription.
     */
    public static final ErrorResultCallback instance = new ErrorResultCallback();

    ErrorResultCallback() {
    }

    @Override
    public final void accept(Throwable error) {
        FormatUtils.companion.handleServerError(error, new ErrorMessageLogger(error));
    }
}
