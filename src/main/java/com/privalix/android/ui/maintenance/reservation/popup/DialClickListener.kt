/*
 * Opens the phone dialer prefilled with the number from getTel(true); ACTION_DIAL only shows the
 * number, and the user still places the call.
 */
package com.privalix.android.ui.maintenance.reservation.popup

import android.content.Intent
import android.net.Uri
import android.view.View
import com.privalix.android.data.AsCenterData

class DialClickListener(data: AsCenterData.Data,
        private val fragment: MaintenancePositionFragment,
        private val centerData: AsCenterData.Data)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        val dial = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:" + centerData.getTel(true))
        }
        fragment.startActivity(dial)
    }
}
