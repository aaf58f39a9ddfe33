/*
 * Opens the reservation detail screen for a tapped list row, putting the row's userid, webrsrvno
 * and IVin into the intent. It starts the screen through the list activity, so the result is
 * delivered to ReservationListActivity and not to the RecyclerView.
 */
package com.privalix.android.ui.maintenance.reservation.list

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.privalix.android.data.ReservationManageData
import com.privalix.android.ui.maintenance.reservation.detail.ReservationDetailActivity

class ItemClickListener(private val view : RecyclerView, private val activity : ReservationListActivity) :
    ReservationListActivity.ReservationAdapter.OnItemClickListener {

    override fun onItemClick(data: ReservationManageData.Data) {
        val detail = Intent(view.context, ReservationDetailActivity::class.java)
        detail.putExtra("userId", data.userid)
        detail.putExtra("webrsrvno", data.webrsrvno)
        detail.putExtra("vin", data.IVin)
        // request code of the reservation detail screen
        activity.startActivityForResult(detail, 6001)
    }
}
