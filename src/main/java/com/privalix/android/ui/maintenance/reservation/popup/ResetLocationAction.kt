/*
 * A no-argument function object that, when invoked, opens the location settings through the given
 * LocationHelper.
 */
package com.privalix.android.ui.maintenance.reservation.popup

import com.privalix.android.ui.utils.LocationHelper

class ResetLocationAction(private val locationHelper: LocationHelper) : () -> Unit {

    override fun invoke() {
        locationHelper.openLocationSettings()
    }
}
