package com.privalix.android.ui.main.details.popup;

import d.a.q.c_2;

final class UpdateTokenError<T> implements c_2<Throwable> {
    final ModifyNickNameView view;

    UpdateTokenError(ModifyNickNameView view) {
        this.view = view;
    }

    @Override
    public final void a(Throwable throwable) {
        view.hideLoading();
    }
}
