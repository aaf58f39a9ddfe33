/*
 * Exposes opening the location settings through locationHelper as a no-argument function.
 */
package com.privalix.android.ui.main.routePlaner

import com.privalix.android.ui.utils.LocationHelper

class RefreshAction(val locationHelper: LocationHelper) : () -> Unit {
    override fun invoke() {
        refresh()
    }
    private fun refresh() {
        this.locationHelper.openLocationSettings()
    }
}
