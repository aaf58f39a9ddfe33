/*
 * Listens to a MotionLayout and, once a transition settles, tells the collapsible toolbar inside
 * the given parent view whether it is expanded. The started, change and trigger callbacks do
 * nothing.
 */
package com.privalix.android.ui.main

import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import com.privalix.android.ViewIds
import com.privalix.android.rnw.R
import com.privalix.android.ui.components.CollapsibleToolbar

/**
 * Keeps the EV header's expanded state in step with its motion (start = expanded, end = collapsed).
 */
internal class TransitionListener(private val parent: View) : MotionLayout.TransitionListener {
    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}

    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}

    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
        // Either end state id counts as collapsed, and any other settled state, including the
        // start, counts as expanded. The toolbar is looked up on every completion, so the parent
        // must contain it.
        parent.findViewById<CollapsibleToolbar>(ViewIds.collapsibleToolbar).setExpanded(currentId != R.id.end && currentId != R.id.end2)
    }

    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}
}
