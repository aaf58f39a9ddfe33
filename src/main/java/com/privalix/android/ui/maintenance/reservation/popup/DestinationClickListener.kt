/*
 * On click, shows the fragment's route polyline and hands the current and destination coordinates
 * to the fragment. It then zooms and recenters the map so both points are visible.
 */
package com.privalix.android.ui.maintenance.reservation.popup

import android.view.View
import app.map.overlay.GeoPoint
import com.privalix.android.logging.Logger
import com.privalix.android.data.AsCenterData

class DestinationClickListener(data: AsCenterData.Data,
        private val fragment: MaintenancePositionFragment,
        private val centerData: AsCenterData.Data)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        Logger.logDebugTagged("morris", "STEP 4 : MaintenancePositionFragment, idBtnDestination.setOnClickListener")
        // The fragment must already hold a location; a null one throws here.
        val lat = fragment.location!!.latitude
        val lon = fragment.location!!.longitude
        // assLat and assLon are strings; a non-numeric value throws NumberFormatException.
        val lat2 = centerData.assLat.toDouble()
        val lon2 = centerData.assLon.toDouble()
        fragment.showPolyline(fragment.polyline)
        // Coordinates go longitude first, then latitude: current position, then destination, with
        // the destination kept as its original strings.
        fragment.submitResults(arrayListOf("$lon", "$lat", centerData.assLon, centerData.assLat))
        val startPoint = GeoPoint(lat, lon)
        val endPoint = GeoPoint(lat2, lon2)
        // One bounds calculation over both points supplies both the zoom level and the point used
        // to recenter.
        val boundsInfo = fragment.tMap.computeZoomForBounds(arrayListOf(startPoint, endPoint))
        fragment.tMap.setZoomLevel(boundsInfo.getZoom())
        fragment.tMap.moveCenter(boundsInfo.getPoint().getLon(), boundsInfo.getPoint().getLat())
    }
}
