package com.privalix.android.base.connect

import android.view.View

// Small Runnables — each holds only a reference to the holder, not the adapter
internal class DimHideContextRunnable(private val holder: VehicleListAdapter.VehicleViewHolder) : Runnable {
    /**
     * Same reset as the approved variant: full opacity, context menu hidden.
     */
    override fun run() {
        holder.parent.alpha = 1.0f
        holder.idLayoutContext.visibility = View.GONE
    }
}
