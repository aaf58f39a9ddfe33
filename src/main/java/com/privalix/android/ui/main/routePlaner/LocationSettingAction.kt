/*
 * Wraps LocationHelper.openLocationSettings as a no-argument function so it can be passed where a
 * callback is expected.
 */
package com.privalix.android.ui.main.routePlaner

import com.privalix.android.ui.utils.LocationHelper

/** 위치정보 설정 유도 다이얼로그 콜백 */
internal class LocationSettingAction(
    private val locationHelper: LocationHelper
) : () -> Unit {
    override fun invoke() {
        runAction()
    }
    fun runAction() {
        locationHelper.openLocationSettings()
    }
}
