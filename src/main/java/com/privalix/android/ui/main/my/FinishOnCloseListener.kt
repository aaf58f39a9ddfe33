/*
 * Closes the host activity from the title bar, first clearing the fragment's active flag so the
 * focus listener sends no password check.
 */
package com.privalix.android.ui.main.my

import android.view.View
import androidx.fragment.app.FragmentActivity

internal class FinishOnCloseListener(private val activity: FragmentActivity, private val fragment: ChangePasswordFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.active = false
        activity.finish()
    }

}
