/*
 * On click, animates the MotionLayout found under the anchor view to its end state.
 */
package com.privalix.android.ui.main.routePlaner

import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import com.privalix.android.ViewIds

class MotionToggleClickListener(
    private val anchorView: View
) : View.OnClickListener {
        override fun onClick(v: View) {
            anchorView.findViewById<MotionLayout>(ViewIds.idMotionLayout).transitionToEnd()
        }
    }
