/*
 * Runs on global layout passes of the main menu view and adjusts the row according to the
 * session's vehiclesData: with no vehicle or a shared one it hides the sharer label and re-anchors
 * the insurance call button once, then unregisters; otherwise it stays registered and mirrors
 * idContentGroup01's visibility onto the sharer label on every pass.
 */
package com.privalix.android.ui.main.menu

import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import com.privalix.android.rnw.R
import com.privalix.android.common.views.BaseTextView

/**
 * Shows or hides the vehicle sharer label of the main menu and, when there is no vehicle or the
 * vehicle is shared, moves the insurance call button under the warranty label.
 */
class VehicleInsuranceLayoutListener(private val view: View, private val fragment: AllMenuFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val car = fragment.userSession.vehiclesData
        // The car value is read once per pass; after the null branch it is smart-cast to non-null,
        // and any isSharedCar other than "Y", including null, counts as not shared.
        when {
            car == null -> {
                view.findViewById<BaseTextView>(R.id.idTextVehicleSharer).visibility = View.GONE
                // Cloning first copies every existing constraint of main_menu_main_row, so applyTo
                // changes only the three connected edges of the insurance call button: left to the
                // parent, right to the left of idContentRowGuide01, top to the bottom of
                // idTextDefaultAndWarranty, all with zero margin.
                ConstraintSet().apply {
                    clone(view.findViewById<ConstraintLayout>(R.id.main_menu_main_row))
                    connect(view.findViewById<Button>(R.id.idTextMyInsuranceCall).id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
                    connect(view.findViewById<Button>(R.id.idTextMyInsuranceCall).id, ConstraintSet.RIGHT, view.findViewById<Guideline>(R.id.idContentRowGuide01).id, ConstraintSet.LEFT, 0)
                    connect(view.findViewById<Button>(R.id.idTextMyInsuranceCall).id, ConstraintSet.TOP, view.findViewById<BaseTextView>(R.id.idTextDefaultAndWarranty).id, ConstraintSet.BOTTOM, 0)
                }.applyTo(view.findViewById<ConstraintLayout>(R.id.main_menu_main_row))
                view.viewTreeObserver.removeOnGlobalLayoutListener(this) // applyTo lays out again: moved once is enough
            }
            car.isSharedCar != "Y" -> {
                // Not shared: the sharer label follows its group's visibility
                val sharer = view.findViewById<BaseTextView>(R.id.idTextVehicleSharer)
                val title = view.findViewById<Group>(R.id.idContentGroup01)
                // Copied on every pass, so the label keeps following the group.
                sharer.visibility = title.visibility
            }
            else -> {
                // Shared: hide the sharer label and move the insurance call button
                view.findViewById<BaseTextView>(R.id.idTextVehicleSharer).visibility = View.GONE
                ConstraintSet().apply {
                    clone(view.findViewById<ConstraintLayout>(R.id.main_menu_main_row))
                    connect(view.findViewById<Button>(R.id.idTextMyInsuranceCall).id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
                    connect(view.findViewById<Button>(R.id.idTextMyInsuranceCall).id, ConstraintSet.RIGHT, view.findViewById<Guideline>(R.id.idContentRowGuide01).id, ConstraintSet.LEFT, 0)
                    connect(view.findViewById<Button>(R.id.idTextMyInsuranceCall).id, ConstraintSet.TOP, view.findViewById<BaseTextView>(R.id.idTextDefaultAndWarranty).id, ConstraintSet.BOTTOM, 0)
                }.applyTo(view.findViewById<ConstraintLayout>(R.id.main_menu_main_row))
                // From here on, later session changes are not reapplied by this listener.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }
}
