/*
 * Finishes the activity held in the shared reference on click; a null reference throws, so it must
 * be set before any click.
 */
package com.privalix.android.ui.maintenance.reservation.popup

import android.view.View
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.atomic.AtomicReference

class CloseActivityClickListener(private val activity: AtomicReference<FragmentActivity?>) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.get()!!.finish()
    }
}
