/*
 * On click, opens FullLayerPopupActivity with the FRAGMENT extra set to "elecCarLevelInfo". The
 * intent takes its context from the anchor view but is started through the fragment.
 */
package com.privalix.android.ui.maintenance.reservation.popup

import android.content.Intent
import android.view.View
import com.privalix.android.data.AsCenterData
import com.privalix.android.ui.popup.FullLayerPopupActivity

class ElecCarLevelClickListener(private val anchorView : View, data: AsCenterData.Data,
                                private val fragment: MaintenancePositionFragment,
                                centerData: AsCenterData.Data)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        val level = Intent(anchorView.context, FullLayerPopupActivity::class.java)
        level.putExtra("FRAGMENT", "elecCarLevelInfo")
        fragment.startActivity(level)
    }
}
