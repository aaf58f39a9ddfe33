package com.privalix.android.ui.maintenance.list.detail;

import com.privalix.android.data.MaintenanceDetailData;

import d.a.q.c_2;

import f.k.b.f_2;

final class DetailSuccessConsumer<T> implements c_2<MaintenanceDetailData> {

    final MaintenanceDetailView view;

    DetailSuccessConsumer(MaintenanceDetailView view) {
        this.view = view;
    }


    @Override
    public final void a(MaintenanceDetailData detailData) {
        MaintenanceDetailView detailView = this.view;
       f_2.b(detailData, "result");
        detailView.showDetail(detailData);
        this.view.hideLoading();
    }
}
