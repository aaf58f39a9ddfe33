/*
 * Contract the estimate presenter's handlers call; showEstimate receives each loaded estimate.
 */
package com.privalix.android.ui.maintenance.estimate;

import com.privalix.android.base.BaseView2;
import com.privalix.android.data.EstimateData;

interface EstimateDetailView : BaseView2 {
    fun showEstimate(data: EstimateData)
}
