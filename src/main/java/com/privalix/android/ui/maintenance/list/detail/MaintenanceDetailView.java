/*
 * Detail screen callback that receives the loaded record. The loading-state methods come from
 * BaseView2.
 */
package com.privalix.android.ui.maintenance.list.detail;

import com.privalix.android.base.BaseView2;
import com.privalix.android.data.MaintenanceDetailData;

public interface MaintenanceDetailView extends BaseView2 {

    void showDetail(MaintenanceDetailData data);
}
