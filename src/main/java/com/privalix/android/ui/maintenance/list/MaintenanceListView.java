/*
 * Callbacks that the list presenter's consumers call on the main thread: repair data, estimate
 * data, or an error message. The showLoading and hideLoading calls made on it come from BaseView2.
 */
package com.privalix.android.ui.maintenance.list;

import com.privalix.android.base.BaseView2;
import com.privalix.android.data.EstimateListData;
import com.privalix.android.data.MaintenanceData;

public interface MaintenanceListView extends BaseView2 {

    void showMaintenance(MaintenanceData maintenanceData);

    void showError(String msg);

    void showEstimates(EstimateListData estimateData);
}
