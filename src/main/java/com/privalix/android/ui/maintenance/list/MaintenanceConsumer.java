package com.privalix.android.ui.maintenance.list;

import com.privalix.android.data.MaintenanceData;

import d.a.q.c_2;

import f.k.b.f_2;

final class MaintenanceConsumer<T> implements c_2<MaintenanceData> {

    final MaintenanceListView view;

    MaintenanceConsumer(MaintenanceListView view) {
        this.view = view;
    }


    @Override
    public final void a(MaintenanceData maintenanceData) {
        MaintenanceListView listView = this.view;
        f_2.b(maintenanceData, "result");
        listView.showMaintenance(maintenanceData);
        this.view.hideLoading();
    }
}
