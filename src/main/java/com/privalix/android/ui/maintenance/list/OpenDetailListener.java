/*
 * Click handler for a list row. It opens MaintenanceDetailActivity with the row's DService, ISeq
 * and IVehicMagic values as extras under those same keys, and the detail screen reads them back to
 * request the record.
 */
package com.privalix.android.ui.maintenance.list;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.privalix.android.data.MaintenanceData;
import com.privalix.android.ui.maintenance.list.detail.MaintenanceDetailActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OpenDetailListener implements MaintenanceListActivity.MaintenanceAdapter.OnMaintenanceClickListener {

    final RecyclerView view;
    final MaintenanceListActivity activity;

    OpenDetailListener(RecyclerView view, MaintenanceListActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onItemClick(MaintenanceData.Data data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // The RecyclerView's context builds the intent, while the activity starts it.
        Intent intent = new Intent(view.getContext(), MaintenanceDetailActivity.class);
        // These key names must match the getString calls in MaintenanceDetailActivity.initViews,
        // or the detail screen gets null and its checks throw.
        intent.putExtra("DService", data.getDService());
        intent.putExtra("ISeq", data.getISeq());
        intent.putExtra("IVehicMagic", data.getIVehicMagic());
        activity.startActivity(intent);
    }

}
