/*
 * Wraps a caught Throwable as a one-argument function of a message string. invoke requires a
 * non-null message, prints the wrapped throwable's stack trace and returns Unit.
 */
package com.privalix.android.ui.main.tid;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ErrorMessageLogger extends Lambda<Unit> implements kotlin.jvm.functions.Function1<String, Unit> {
    final Throwable error;

    ErrorMessageLogger(Throwable error) {
        // Arity 1 matches invoke's single String parameter.
        super(1);
        this.error = error;
    }

    public final void logMessage(String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        error.printStackTrace();
    }

    @Override
    public Unit invoke(String msg) {
        logMessage(msg);
        return Unit.INSTANCE;
    }
}
