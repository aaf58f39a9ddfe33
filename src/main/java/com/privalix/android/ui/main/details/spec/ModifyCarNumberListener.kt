/*
 * Click handler that opens FullLayerPopupActivity with FRAGMENT set to modifyCarNumber, passing
 * the registration number and VIN currently shown on screen. It starts the popup for a result so
 * that SpecFragment.onActivityResult can store the returned number.
 */
package com.privalix.android.ui.main.details.spec

import android.content.Intent
import android.view.View
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.ui.popup.FullLayerPopupActivity

class ModifyCarNumberListener(private val rootView:View, private val fragment:SpecFragment): View.OnClickListener {
        override fun onClick(v: View) {
                val intentModifyPopup = Intent(fragment.activity, FullLayerPopupActivity::class.java)
                intentModifyPopup.putExtra("FRAGMENT", "modifyCarNumber")
                intentModifyPopup.putExtra("vehicleRegNo", rootView.findViewById<BaseTextView>(ViewIds.text_value_car_num).text.toString())
                intentModifyPopup.putExtra("vin", rootView.findViewById<BaseTextView>(ViewIds.text_value_vin).text.toString())
                // The request code must match the one SpecFragment checks, or the result is
                // ignored.
                fragment.startActivityForResult(intentModifyPopup, SpecFragment.VEHICLE_REG_NO_MODIFY_REQUEST_CODE)
        }
}
