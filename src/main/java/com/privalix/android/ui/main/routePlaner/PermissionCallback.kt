/*
 * A no-argument function object that, when invoked, opens the location settings through the given
 * LocationHelper.
 */
package com.privalix.android.ui.main.routePlaner

import com.privalix.android.ui.utils.LocationHelper

class PermissionCallback(
    private val locationHelper: LocationHelper
) : () -> Unit {
        override fun invoke() {
            runCallback()
        }
        private fun runCallback() = locationHelper.openLocationSettings()
    }
