package com.privalix.android.ui.main.menu

import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.Group
import com.privalix.android.rnw.R
import com.privalix.android.common.views.BaseTextView

/**
 * Sets the visibility of the easy connect label.
 *
 * The label follows its group's visibility only if the vehicle is a connected car
 * (isConnectedCar == "Y"); otherwise it is hidden.
 */
class EasyConnectVisibilityListener(
    private val view: View,
    private val fragment: AllMenuFragment
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * This listener is never removed, so it reruns on every layout pass and the label keeps
     * tracking idContentGroup04.
     */
    override fun onGlobalLayout() {
        val car = fragment.userSession.vehiclesData
        view.findViewById<BaseTextView>(R.id.idTextEasyConnect).visibility =
            if (car != null && car.isConnectedCar == "Y")
                view.findViewById<Group>(R.id.idContentGroup04).visibility
            else View.GONE
    }
}
