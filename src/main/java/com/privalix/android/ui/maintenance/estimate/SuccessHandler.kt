/*
 * Passes a successful estimate response to the view for display, then hides the loading indicator,
 * in that order.
 */
package com.privalix.android.ui.maintenance.estimate;

import com.privalix.android.data.EstimateData;

import io.reactivex.functions.Consumer;

internal class SuccessHandler(private val view: EstimateDetailView) : Consumer<EstimateData> {

    override fun accept(result: EstimateData) {
        view.showEstimate(result)
        view.hideLoading()
    }
}
