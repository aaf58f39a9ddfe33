/*
 * Runnable for the selected vehicle row that shows its context action layout, sets a white
 * background and restores full opacity.
 */
package com.privalix.android.base.connect

import android.view.View
import com.privalix.android.rnw.R

internal class ShowContextRunnable(private val holder: VehicleListAdapter.VehicleViewHolder) : Runnable {
    override fun run() {
        holder.idLayoutContext.visibility = View.VISIBLE
        holder.parent.setBackgroundResource(R.color.color_white)
        holder.parent.alpha = 1f
    }
}
