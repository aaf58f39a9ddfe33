/*
 * Shows the screen for a member without a car and opens the add-vehicle popup from its button.
 * When the popup returns a vehicle, the fragment stores it in the session and switches the main
 * activity to the matching main screen.
 */
package com.privalix.android.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.privalix.android.ViewIds
import com.privalix.android.data.VehiclesData
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.ui.popup.FullLayerPopupActivity

/**
 * The MAIN tab of a member without a car: leads to adding one, then shows the car's tab.
 */
class MainNoCarFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_main_no_car, container, false)
        view.findViewById<View>(ViewIds.idBtnAddCar).setOnClickListener {
            val intent = Intent(activity, FullLayerPopupActivity::class.java)
            intent.putExtra("FRAGMENT", "addVehicle")
            // The request code 3001 is also checked in onActivityResult, so the two values must
            // stay equal.
            startActivityForResult(intent, 3001)
        }
        Analytics.logEvent("myCar/noCar", "MyCar")
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled popup or any other request code leaves the screen as it is.
        if (requestCode != 3001 || resultCode != Activity.RESULT_OK) return
        // The popup must return a VehiclesData.Data under "vehiclesData"; a missing extra or
        // another type ends here without any message.
        val vehicle = data?.getSerializableExtra("vehiclesData") as? VehiclesData.Data ?: return
        // The vehicle is stored before the switch. Only a car with both isConnectedCar and
        // hasElecEngine equal to "Y" gets MAIN_EV; any other value, including null, gets MAIN.
        SessionManager.getAppPref(activity!!).vehiclesData = vehicle
        (activity as MainActivity).showScreen(
            if (vehicle.isConnectedCar == "Y" && vehicle.hasElecEngine == "Y") MainScreen.MAIN_EV else MainScreen.MAIN
        )
    }
}
