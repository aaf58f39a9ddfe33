/*
 * Reservation list screen contract: receives loaded reservation data, or a possibly null error
 * message.
 */
package com.privalix.android.ui.maintenance.reservation;

import com.privalix.android.base.BaseView2;
import com.privalix.android.data.ReservationManageData;

interface ReservationManageListView : BaseView2 {
    fun showReservationData(data: ReservationManageData)
    fun showError(error: String?)
}
