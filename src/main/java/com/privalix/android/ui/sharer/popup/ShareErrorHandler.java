package com.privalix.android.ui.sharer.popup;

import com.privalix.android.ui.utils.FormatUtils;

import f.h_2;
import f.k.a.b_2;
import f.k.b.f_2;

final class ShareErrorHandler<T> implements d.a.q.c_2<Throwable> {
    final AddSharerView view;

    ShareErrorHandler(AddSharerView view){ this.view = view; }

    @Override
    public final void a(Throwable error) {
        FormatUtils.companion.handleServerError(error, new b_2<String, h_2>() {
            @Override
            public h_2 c(String msg) {
                showMessage(msg);
                return h_2.a;
            }

            public final void showMessage(String msg) {
                f_2.c(msg, "msg");

                view.showErrorMessage(msg);
                view.hideLoading();
            }
        });
    }
}
