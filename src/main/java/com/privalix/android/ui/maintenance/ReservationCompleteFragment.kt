/*
 * Shows the reservation-complete screen and its single next button. Clicking the button opens
 * ReservationListActivity and then finishes the hosting MaintenanceActivity.
 */
package com.privalix.android.ui.maintenance

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.maintenance.reservation.list.ReservationListActivity
import java.util.HashMap

class ReservationCompleteFragment : Fragment() {

    fun clearViewCache() {
        viewCache?.clear()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Logs the same event name as the summary screen, and only the "complete" label tells the
        // two apart.
        Analytics.logEvent("vehManage/repaireReserv/summary", "complete")
        val view = inflater.inflate(R.layout.fragment_maintenance_08, container, false)

        view.findViewById<BaseTextView>(R.id.idMaintenance08BtnNext)
            .setOnClickListener(clickListener)

        return view
    }

    private val clickListener = object : View.OnClickListener{

        override fun onClick(view: View) {
            when (view.id) {
                R.id.idMaintenance08BtnNext -> {
                    // Built from the fragment's context, so the click must happen while the
                    // fragment is attached.
                    val intentReservationList =
                        Intent(context, ReservationListActivity::class.java)
                    // The list is started before the maintenance activity finishes. The cast that
                    // follows throws if the host is not a MaintenanceActivity.
                    startActivity(intentReservationList)
                    (activity as MaintenanceActivity).finish()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private var viewCache: HashMap<*, *>? = null
}
