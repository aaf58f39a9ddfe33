package com.privalix.android.ui.main.details.spec.popup;

import com.privalix.android.ui.main.details.spec.SpecView;
import com.privalix.android.ui.utils.FormatUtils;

import d.a.q.c_2;

import f.h_2;
import f.k.b.f_2;
import f.k.b.g_2;

final class ChangeRegNoError<T> implements c_2<Throwable> {
    final SpecView view;

    ChangeRegNoError(SpecView view) {
        this.view = view;
    }

    @Override
    public final void a(Throwable throwable) {
        view.hideLoading();
        // Receives the message derived from the error and shows it in the view
        final class ShowErrorMessage extends g_2 implements f.k.a.b_2<String, h_2> {
            ShowErrorMessage() {
                super(1);
            }

            public final void showMessage(String errorMessage) {
                f_2.c(errorMessage, "msg");
                view.showErrorMessage(errorMessage);
            }

            @Override
            public h_2 c(String o) {
                showMessage(o);
                return h_2.a;
            }
        }
        FormatUtils.companion.handleError(throwable, new ShowErrorMessage());
    }

}
