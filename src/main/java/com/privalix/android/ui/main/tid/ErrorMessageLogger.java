package com.privalix.android.ui.main.tid;

import f.h_2;
import f.k.b.f_2;
import f.k.b.g_2;

final class ErrorMessageLogger extends g_2 implements f.k.a.b_2<String, h_2> {
    final Throwable error;

    ErrorMessageLogger(Throwable error) {
        super(1);
        this.error = error;
    }

    public final void logMessage(String str) {
        f_2.c(str, "msg");
        error.printStackTrace();
    }

    @Override // f.k.a.b_2
    public h_2 c(String str) {
        logMessage(str);
        return h_2.a;
    }
}
