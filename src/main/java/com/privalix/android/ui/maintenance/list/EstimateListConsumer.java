package com.privalix.android.ui.maintenance.list;

import com.privalix.android.data.EstimateListData;

import d.a.q.c_2;

import f.k.b.f_2;

final class EstimateListConsumer<T> implements c_2<EstimateListData> {

    final MaintenanceListView view;

    EstimateListConsumer(MaintenanceListView view) {
        this.view = view;
    }


    @Override
    public final void a(EstimateListData estimateListData) {
        MaintenanceListView listView = this.view;
       f_2.b(estimateListData, "result");
        listView.showEstimates(estimateListData);
        this.view.hideLoading();
    }
}
