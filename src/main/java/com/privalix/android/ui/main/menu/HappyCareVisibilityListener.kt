package com.privalix.android.ui.main.menu

import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.Group
import com.privalix.android.rnw.R
import com.privalix.android.common.views.BaseTextView

/**
 * Sets the visibility of the HappyCare label.
 *
 * The label follows its group's visibility only if the vehicle is HappyCare contractable ("Y")
 * and its approval value is "2"; otherwise it is hidden.
 */
class HappyCareVisibilityListener(
    private val view: View,
    private val fragment: AllMenuFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Reruns on every layout pass because it is never removed, so the label keeps following
     * idContentGroup07.
     */
    override fun onGlobalLayout() {
        val car = fragment.userSession.vehiclesData
        view.findViewById<BaseTextView>(R.id.idTextHappyCare).visibility =
            if (car != null && car.happycareContractable == "Y" && car.isApproval == "2")
                view.findViewById<Group>(R.id.idContentGroup07).visibility
            else View.GONE
    }
}
