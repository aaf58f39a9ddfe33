/*
 * Reservation detail screen contract: receives one reservation's data, a message to show, or a
 * call to show its empty state.
 */
package com.privalix.android.ui.maintenance.reservation;

import com.privalix.android.base.BaseView2;
import com.privalix.android.data.ReservationManageData;

interface ReservationManageView : BaseView2 {
    fun showReservationDetail(reservationInfo: ReservationManageData)
    fun showMessage(msg: String)
    fun showEmpty()
}
