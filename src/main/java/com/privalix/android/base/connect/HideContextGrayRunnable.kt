/*
 * Runnable that hides a vehicle row's context action layout and paints its background gray, posted
 * while another row is selected.
 */
package com.privalix.android.base.connect

import android.view.View
import com.privalix.android.rnw.R

internal class HideContextGrayRunnable(private val holder: VehicleListAdapter.VehicleViewHolder) : Runnable {
    override fun run() {
        holder.idLayoutContext.visibility = View.GONE
        holder.parent.setBackgroundResource(R.color.color_eeeeee)
    }
}
