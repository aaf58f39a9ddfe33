/*
 * Opens the estimate detail screen for a tapped estimate row. The intent is built from the
 * RecyclerView's context and started by the activity given at construction. It carries the session
 * vehicle's VIN and the row's values as the extras vin, shopCd, estiNo, repairType and rateVehiTp.
 */
package com.privalix.android.ui.maintenance.list;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.privalix.android.ui.helpers.SessionManager;
import com.privalix.android.data.EstimateListData;
import com.privalix.android.ui.maintenance.estimate.EstimateDetailActivity;

public final class EstimateItemClickListener implements MaintenanceListActivity.EstimateAdapter.OnEstimateClickListener {

    final RecyclerView view;
    final MaintenanceListActivity activity;

    EstimateItemClickListener(RecyclerView view, MaintenanceListActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onEstimateClick(EstimateListData.Data data) {
        Intent intent = new Intent(view.getContext(), EstimateDetailActivity.class);
        intent.putExtra("vin", SessionManager.getAppPref(activity).getVin());
        intent.putExtra("shopCd", data.getShopCd());
        intent.putExtra("estiNo", data.getEstiNo());
        intent.putExtra("repairType", data.getRepairType());
        intent.putExtra("rateVehiTp", data.getRateVehiTp());

        activity.startActivity(intent);
    }

}
