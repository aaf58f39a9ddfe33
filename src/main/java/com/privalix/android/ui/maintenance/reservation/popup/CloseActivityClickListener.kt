package com.privalix.android.ui.maintenance.reservation.popup

import android.view.View
import androidx.fragment.app.c_2
import java.util.concurrent.atomic.AtomicReference

class CloseActivityClickListener(private val activity: AtomicReference<c_2?>) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.get()!!.finish()
    }
}
