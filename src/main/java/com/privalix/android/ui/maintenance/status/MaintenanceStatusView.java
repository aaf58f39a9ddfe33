/*
 * View contract for maintenance status screens, adding to BaseView2 a way to receive status data
 * and plain message strings.
 */
package com.privalix.android.ui.maintenance.status;

import com.privalix.android.base.BaseView2;
import com.privalix.android.data.MaintenanceStatusData;

public interface MaintenanceStatusView extends BaseView2 {
    void showStatus(MaintenanceStatusData statusData);

    void showMessage(String message);
}
