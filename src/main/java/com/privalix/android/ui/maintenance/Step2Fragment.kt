/*
 * Shows a choice between three reservation types and reports the pick to the host activity. One
 * shared click listener dispatches on the clicked view's id: the three type buttons all call
 * onStepResult with step 3 and differ only in the code string, while the back button calls
 * onAgreementSent(4) instead. The host must be a MaintenanceActivity, since each branch casts to
 * it.
 */
package com.privalix.android.ui.maintenance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R

class Step2Fragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // Logged on every view creation, so returning to this screen logs the event again.
        Analytics.logEvent("vehManage/repaireReserv/selectType", "Reservation")
        val view = inflater.inflate(R.layout.fragment_maintenance_03, container, false)
        // Listeners are attached through ViewIds ids, but the when below matches R.id constants,
        // so a tap only acts if both give the same value.
        view.findViewById<RelativeLayout>(ViewIds.idMaintenance03BtnNormal).setOnClickListener(clickListener)
        view.findViewById<RelativeLayout>(ViewIds.idMaintenance03BtnRecall).setOnClickListener(clickListener)
        view.findViewById<RelativeLayout>(ViewIds.idMaintenance03BtnQuick).setOnClickListener(clickListener)
        view.findViewById<BaseTextView>(ViewIds.idMaintenanceBtnBack).setOnClickListener(clickListener)
        return view
    }

    /**
     * A property initializer runs at construction, so the listener exists before onCreateView uses
     * it.
     */
    private val clickListener = View.OnClickListener {
        when (it.id) {
            R.id.idMaintenance03BtnNormal -> {
                (activity as MaintenanceActivity).onStepResult(3, "G")
            }
            R.id.idMaintenance03BtnRecall -> {
                (activity as MaintenanceActivity).onStepResult(3, "M")
            }
            R.id.idMaintenance03BtnQuick -> {
                (activity as MaintenanceActivity).onStepResult(3, "Q")
            }
            // An id with no branch is ignored silently.
            R.id.idMaintenanceBtnBack -> {
                (activity as MaintenanceActivity).onAgreementSent(4)
            }
        }
    }
}
