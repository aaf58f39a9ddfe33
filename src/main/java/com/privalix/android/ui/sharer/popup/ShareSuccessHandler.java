package com.privalix.android.ui.sharer.popup;

import com.privalix.android.data.CommonData;

final class ShareSuccessHandler<T> implements d.a.q.c_2<CommonData> {
    final AddSharerView view;

    ShareSuccessHandler(AddSharerView view){ this.view = view; }

    @Override
    public final void a(CommonData commonData) {
        view.onShareSucceeded();
        view.hideLoading();
    }
}
