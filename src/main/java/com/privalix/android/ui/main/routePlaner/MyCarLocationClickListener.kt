/*
 * Handles a tap on the my-car location button. After logging, it checks the vehicle's flags and
 * stops at the first failing one with a message dialog. It then requires location services and
 * location permission before asking the presenter for the car position.
 */
package com.privalix.android.ui.main.routePlaner

import android.Manifest
import android.view.View
import com.privalix.android.logging.Logger
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.dialogs.ConfirmDialog
import com.privalix.android.ui.dialogs.MessageConfirmDialog
import com.privalix.android.ui.utils.LocationHelper

class MyCarLocationClickListener(
    private val anchorView: View,
    private val fragment: RoutePlannerFragment
) : View.OnClickListener {
        override fun onClick(v: View) {
            Analytics.logEvent("ev/findMyCar", "EVRoutePlanner")
            Logger.logDebugTagged("rowan", "idImgMyCarLoc.setOnClickListener")
            var allow = true
            val vehicles = fragment.routeSearch?.vehiclesData
            // With no vehiclesData, every check is skipped and allow stays true. The order is OTP,
            // then services, then pbo, then privacy. For example, OTP "Y", non-empty services and
            // pbo "N" builds only the label_is_pbo dialog.
            if (vehicles != null) {
                if (vehicles.isOtpVerified != "Y") {
                    MessageConfirmDialog(fragment.activity!!, fragment.getString(R.string.label_need_connect), EmptyActionOne.INSTANCE)
                    allow = false
                } else {
                    val services = vehicles.services
                    if (services == null || services.isEmpty()) {
                        MessageConfirmDialog(fragment.activity!!, fragment.getString(R.string.label_no_service), EmptyActionTwo.INSTANCE)
                        allow = false
                    } else if (vehicles.pbo == "N") {
                        MessageConfirmDialog(fragment.activity!!, fragment.getString(R.string.label_is_pbo), EmptyActionThree.INSTANCE)
                        allow = false
                    } else if (vehicles.isPrivacyMode == "Y") {
                        MessageConfirmDialog(fragment.activity!!, fragment.getString(R.string.label_is_privacy), EmptyActionFour.INSTANCE)
                        allow = false
                    }
                }
            }

            if (!allow) return

            val helper = LocationHelper(anchorView.context!!)
            // When location services are off, the confirm dialog's action opens the settings
            // screen and the request stops here.
            if (!helper.isLocationEnabled()) {
                ConfirmDialog(fragment.activity!!, "위치정보 사용 설정이 되어 있지 않습니다. 설정화면으로 이동하시겠습니까?") { helper.openLocationSettings() }
                return
            }
            if (helper.hasLocationPermission()) {
                fragment.showProgress()
                fragment.getRoutePresenter().requestMyCar(false)
            } else {
                // Without permission, fine and coarse location are requested with code 6001, which
                // identifies this request in the fragment's permission-result callback.
                fragment.requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                    6001
                )
            }
        }
    }
