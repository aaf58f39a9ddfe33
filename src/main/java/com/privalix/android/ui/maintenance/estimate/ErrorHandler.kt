/*
 * Handles a failed estimate request by passing the error to the shared server-error formatter,
 * which hides the view's loading indicator.
 */
package com.privalix.android.ui.maintenance.estimate;

import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.functions.Consumer;

internal class ErrorHandler(private val view: EstimateDetailView) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        FormatUtils.companion.handleServerError(error) { msg: String ->
            view.hideLoading();
        }
    }
}
