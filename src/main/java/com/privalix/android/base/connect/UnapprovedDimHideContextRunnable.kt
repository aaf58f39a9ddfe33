/*
 * Runnable that resets a vehicle row's opacity to full and hides its context action layout.
 */
package com.privalix.android.base.connect

import android.view.View

internal class UnapprovedDimHideContextRunnable(private val holder: VehicleListAdapter.VehicleViewHolder) : Runnable {
    override fun run() {
        holder.parent.alpha = 1.0f
        holder.idLayoutContext.visibility = View.GONE
    }
}
