/*
 * On tap, starts MaintenanceActivity from the home fragment.
 */
package com.privalix.android.ui.main.home

import android.content.Context
import android.content.Intent
import android.view.View
import com.privalix.android.ui.maintenance.MaintenanceActivity
import java.util.concurrent.atomic.AtomicReference

/**
 * Maintenance Button Click Listener
 */
internal class MaintenanceClickListener(
    context: Context?,
    private val fragment: HomeFragment,
    ref: AtomicReference<*>
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Expects the fragment to be attached, because the intent is built from its activity.
        val intent = Intent(fragment.activity, MaintenanceActivity::class.java)
        fragment.startActivity(intent)
    }
}
