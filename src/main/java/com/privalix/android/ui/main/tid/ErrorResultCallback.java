package com.privalix.android.ui.main.tid;

import com.privalix.android.ui.utils.FormatUtils;

import d.a.q.c_2;

final class ErrorResultCallback<T> implements c_2<Throwable> {
    public static final ErrorResultCallback instance = new ErrorResultCallback();

    ErrorResultCallback() {
    }

    @Override
    public final void a(Throwable error) {
        FormatUtils.companion.handleServerError(error, new ErrorMessageLogger(error));
    }
}
