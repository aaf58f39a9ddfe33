/*
 * Contract for a screen that receives a possibly null result and a possibly null message.
 */
package com.privalix.android.ui.maintenance.reservation;

import com.privalix.android.base.BaseView;
import com.privalix.android.data.RpResultData;

interface RpResultView : BaseView {
    fun showResult(result: RpResultData?)

    fun showMessage(error: String?)
}
