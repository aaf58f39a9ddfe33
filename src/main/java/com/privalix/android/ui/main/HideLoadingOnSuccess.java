package com.privalix.android.ui.main;

import com.privalix.android.data.CommonData;

final class HideLoadingOnSuccess<T> implements d.a.q.c_2<CommonData> {


    @Override
    public final void a(CommonData it) {
        this.view.hideLoading();
    }

    HideLoadingOnSuccess(MainView view) {
        this.view = view;
    }

    final MainView view;
}
