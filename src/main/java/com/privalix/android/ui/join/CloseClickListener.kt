/*
 * Finishes the given activity on any click, whichever view was tapped.
 */
package com.privalix.android.ui.join

import android.view.View
import androidx.fragment.app.FragmentActivity

class CloseClickListener(private val activity: FragmentActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.finish()
    }
}
