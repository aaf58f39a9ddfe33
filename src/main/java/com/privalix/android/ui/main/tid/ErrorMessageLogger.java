package com.privalix.android.ui.main.tid;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ErrorMessageLogger extends Lambda<Unit> implements kotlin.jvm.functions.Function1<String, Unit> {
    final Throwable error;

    ErrorMessageLogger(Throwable error) {
        super(1);
        this.error = error;
    }

    public final void logMessage(String str) {
        Intrinsics.checkParameterIsNotNull(str, "msg");
        error.printStackTrace();
    }

    @Override
    public Unit invoke(String str) {
        logMessage(str);
        return Unit.INSTANCE;
    }
}
