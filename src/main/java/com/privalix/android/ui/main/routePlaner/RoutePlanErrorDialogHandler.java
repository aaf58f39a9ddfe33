package com.privalix.android.ui.main.routePlaner;

import com.privalix.android.ui.utils.FormatUtils;

final class RoutePlanErrorDialogHandler<T> implements d.a.q.c_2<Throwable> {
    final RoutePlanerView view;

    RoutePlanErrorDialogHandler(RoutePlanerView view) {
        this.view = view;
    }

    @Override
    public final void a(Throwable th) {
        FormatUtils.companion.handleServerError(th, new ErrorMessageFunction());
        view.hideLoading();
    }

    // Receives the resolved error message and shows it to the user
    final class ErrorMessageFunction extends f.k.b.g_2 implements f.k.a.b_2<String, f.h_2> {
        ErrorMessageFunction() {
            super(1);
        }

        @Override
        public f.h_2 c(String object1) {
            showMessage(object1);
            return f.h_2.a;
        }

        public final void showMessage(String msg) {
            f.k.b.f_2.c(msg, "msg");
            view.showToast(msg);
        }
    }
}
