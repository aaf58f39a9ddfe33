/*
 * Shared RxJava error consumer that only logs the throwable's message under the DANA tag, without
 * rethrowing or notifying the view.
 */
package com.privalix.android.ui.engine;

import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

final class LogErrorListener<T> implements Consumer<Throwable> {

    public static final LogErrorListener INSTANCE = new LogErrorListener();

    @Override
    public final void accept(Throwable error) {
         Logger.INSTANCE.logErrorTagged("DANA", "error : " + error.getMessage());
    }
}
