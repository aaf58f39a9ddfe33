package com.privalix.android.ui.main.details.popup;

import com.privalix.android.data.CommonData;

import d.a.q.c_2;

final class UpdateTokenSuccess<T> implements c_2<CommonData> {
    final ModifyNickNameView view;

    UpdateTokenSuccess(ModifyNickNameView view) {
        this.view = view;
    }

    @Override
    public final void a(CommonData commonData) {
        view.hideLoading();
    }
}
