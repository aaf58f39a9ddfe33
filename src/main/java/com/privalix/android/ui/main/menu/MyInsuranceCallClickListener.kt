/*
 * Opens the insurance connect page in WebPopupActivity on click and logs a VehicleInfo event; the
 * url gets vin and rdt_car parameters only when the session holds vehicle data with a non-null
 * vin, and otherwise the bare path is used.
 */
package com.privalix.android.ui.main.menu

import android.content.Intent
import android.view.View
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.popup.WebPopupActivity

class MyInsuranceCallClickListener(
    private val view: View,
    private val fragment: AllMenuFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The context is taken from the view given at construction, not from the clicked view
        // passed in.
        val intent = Intent(this.view.context, WebPopupActivity::class.java).apply {
            putExtra(
                "url", if (fragment.userSession.vehiclesData != null &&
                    fragment.userSession.vehiclesData?.vin != null)
                    Analytics.buildUrl(
                        Analytics.insuranceConnectPath(),
                        hashMapOf(
                            "vin" to (fragment.userSession.vehiclesData!!.vin),
                            "rdt_car" to (fragment.userSession.vehiclesData!!.carName)
                        )
                    ) else
                    Analytics.buildUrl(Analytics.insuranceConnectPath())
            )
            putExtra("title", fragment.getString(R.string.label_my_insurance_call))
        }
        fragment.startActivity(intent)
        Analytics.logEvent("vehInfo/Insurance", "VehicleInfo")
    }
}
