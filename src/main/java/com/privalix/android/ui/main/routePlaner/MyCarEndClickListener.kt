/*
 * Sets the user's car position as the route destination on click: lastPoint becomes the end point
 * with a "myCar" marker, the title text becomes searchText, and locateWithCoords runs from
 * myCarPoint to that end.
 */
package com.privalix.android.ui.main.routePlaner

import android.view.View
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.logging.Logger

class MyCarEndClickListener(val tt : View, val fragment: RoutePlannerFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        Logger.logDebugTagged("robin","idBtnMyCarPoiEnd.setOnClickListener")
        fragment.mode = "end"
        fragment.destinationPoint = fragment.lastPoint
        fragment.setEndPoint(fragment.lastPoint)
        fragment.addMarker(fragment.getEndPoint(), true, "myCar")

        // Reads the title from tt, not from fragment.parentView.
        val addr: BaseTextView = tt.findViewById(ViewIds.idTextMyCarPoiTitle)
        fragment.searchText = addr.text.toString()
        fragment.locateWithCoords(fragment.myCarPoint?.getLat(), fragment.myCarPoint?.getLon(), fragment.getEndPoint()!!.getLat(), fragment.getEndPoint()!!.getLon())

    }

}
