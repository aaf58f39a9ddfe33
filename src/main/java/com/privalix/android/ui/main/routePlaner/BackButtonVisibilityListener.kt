/*
 * Shows or hides the back button inside rootView as a MotionLayout transition settles. At the
 * start state it becomes visible, and at the end state it is set to GONE. Only completion is
 * handled; the other three callbacks do nothing.
 */
package com.privalix.android.ui.main.routePlaner

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.privalix.android.ViewIds

class BackButtonVisibilityListener(
    private val rootView: View
) : MotionLayout.TransitionListener {
        override fun onTransitionChange(ml: MotionLayout?, startId: Int, endId: Int, progress: Float) {}
        override fun onTransitionStarted(ml: MotionLayout?, startId: Int, endId: Int) {}
        override fun onTransitionTrigger(ml: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}
        override fun onTransitionCompleted(ml: MotionLayout?, stateId: Int) {
            // Any other state id, or a null layout, leaves the visibility unchanged.
            if (ml != null && stateId == ml.startState) {
                rootView.findViewById<ImageView>(ViewIds.idBtnBack).visibility = View.VISIBLE
            } else if (ml != null && stateId == ml.endState) {
                rootView.findViewById<ImageView>(ViewIds.idBtnBack).visibility = View.GONE
            }
        }
    }
