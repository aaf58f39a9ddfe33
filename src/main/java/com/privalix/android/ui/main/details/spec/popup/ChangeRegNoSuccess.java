package com.privalix.android.ui.main.details.spec.popup;

import com.privalix.android.data.CommonData;
import com.privalix.android.ui.main.details.spec.SpecView;

import d.a.q.c_2;

final class ChangeRegNoSuccess<T> implements c_2<CommonData> {
    final SpecView view;
    final ChangeRegNoPresenterImpl presenter;
    final String vin;
    final String regNo;

    ChangeRegNoSuccess(SpecView view, ChangeRegNoPresenterImpl presenter, String vin, String regNo) {
        this.view = view;
        this.presenter = presenter;
        this.vin = vin;
        this.regNo = regNo;
    }

    @Override
    public final void a(CommonData commonData) {
        view.hideLoading();
        view.onRegNoChanged(regNo);
    }
}
