/*
 * On tap, starts MainVehiclesActivity for a result, so the outcome comes back to the home
 * fragment.
 */
package com.privalix.android.ui.main.home

import android.content.Context
import android.content.Intent
import android.view.View
import com.privalix.android.ui.main.carList.MainVehiclesActivity
import java.util.concurrent.atomic.AtomicReference

/**
 * Vehicles Button Click Listener
 */
internal class VehiclesClickListener(
    context: Context?,
    private val fragment: HomeFragment,
    ref: AtomicReference<*>
) : View.OnClickListener {
    override fun onClick(view: View) {
        val intent = Intent(fragment.activity, MainVehiclesActivity::class.java)
        // Request code 1000 is the code the fragment receives in onActivityResult for this launch.
        fragment.startActivityForResult(intent, 1000)
    }
}
