package com.privalix.android.ui.maintenance.list;

import com.privalix.android.ui.utils.FormatUtils;

import d.a.q.c_2;

import f.h_2;
import f.k.a.b_2;
import f.k.b.f_2;
import f.k.b.g_2;

final class MaintenanceErrorConsumer<T> implements c_2<Throwable> {

    final MaintenanceListView view;

    MaintenanceErrorConsumer(MaintenanceListView view) {
        this.view = view;
    }

    @Override
    public final void a(Throwable error) {
        final class ErrorMessageCallback extends g_2 implements b_2<String, h_2> {
            ErrorMessageCallback() {
                super(1);
            }

            public final void showErrorMessage(String msg) {
               f_2.c(msg, "msg");
                view.showError(msg);
                view.hideLoading();
            }

            @Override
            public Object c(Object result) {
                this.showErrorMessage((String) result);
                return h_2.a;
            }
        }
        FormatUtils.companion.handleServerError(error, new ErrorMessageCallback());
    }
}
