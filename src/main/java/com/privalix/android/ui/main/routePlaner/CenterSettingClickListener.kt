/*
 * Handles the center-setting tap. It logs an analytics event, then checks in order whether
 * location services are on and whether location permission is granted. If both hold, it opens
 * AroundAsCenterSettingActivity for a result under code 5003. If permission is missing, it
 * requests fine and coarse location under code 6001. If location is off, it builds a confirm
 * dialog whose action opens the system location settings.
 */
package com.privalix.android.ui.main.routePlaner

import android.Manifest
import android.content.Intent
import android.view.View
import com.privalix.android.logging.Logger
import com.privalix.android.prefs.Analytics
import com.privalix.android.ui.dialogs.ConfirmDialog
import com.privalix.android.ui.main.routePlaner.popup.AroundAsCenterSettingActivity
import com.privalix.android.ui.utils.LocationHelper

/**
 * RoutePlannerFragment 중심설정 클릭 리스너 (idImgAsCenter)
 *
 * 위치정보가 꺼져 있으면 설정 화면 이동을 묻고, 권한이 없으면 권한을 요청한다.
 */
internal class CenterSettingClickListener(
    private val rootView: View,
    private val fragment: RoutePlannerFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        val pageType = "EVRoutePlanner"
        Analytics.logEvent("ev/searchServiceCenter/detail", pageType)
        // The view's context is asserted non-null, and below the fragment's activity is too, so
        // both must be attached when the tap arrives.
        val activity = rootView.context!!

        val locationHelper = LocationHelper(activity)
        val gpsEnabled = locationHelper.isLocationEnabled()
        if (gpsEnabled) {
            val result = locationHelper.hasLocationPermission()
            if (result) {
                Logger.logDebugTagged("taylor", "STEP 1 : RoutePlannerFragment, idImgAsCenter.setOnClickListener")
                val intent = Intent(fragment.activity!!, AroundAsCenterSettingActivity::class.java)
                // The fragment's activity-result callback identifies this launch by code 5003.
                fragment.startActivityForResult(intent, 5003)
            } else {
                // The permission result comes back through the fragment's permission callback
                // under code 6001; no activity is opened on this path.
                fragment.requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                    6001
                )
            }
        } else {
            // LocationSettingAction is passed as the dialog's action and calls
            // LocationHelper.openLocationSettings when run.
            ConfirmDialog(
                fragment.activity!!,
                "위치정보 사용 설정이 되어 있지 않습니다. 설정화면으로 이동하시겠습니까?",
                LocationSettingAction(locationHelper)
            )
        }
    }
}
