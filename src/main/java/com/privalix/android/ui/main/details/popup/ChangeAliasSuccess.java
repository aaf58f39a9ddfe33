package com.privalix.android.ui.main.details.popup;

import com.privalix.android.data.CommonData;

import d.a.q.c_2;

final class ChangeAliasSuccess<T> implements c_2<CommonData> {
    final ModifyNickNameView view;
    final ModifyNickNamePresenterImpl presenter;
    final String alias;
    final String vin;

    ChangeAliasSuccess(ModifyNickNameView view, ModifyNickNamePresenterImpl presenter, String alias, String vin) {
        this.view = view;
        this.presenter = presenter;
        this.alias = alias;
        this.vin = vin;
    }

    @Override
    public final void a(CommonData commonData) {
        view.hideLoading();
        presenter.updateToken();
        view.onNickNameChanged();
    }
}
