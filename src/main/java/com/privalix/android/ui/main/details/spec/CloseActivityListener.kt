/*
 * Click handler that finishes the given activity; SpecFragment uses it for the top bar's close
 * button.
 */
package com.privalix.android.ui.main.details.spec

import android.view.View
import androidx.fragment.app.FragmentActivity

class CloseActivityListener(private val activity: FragmentActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
