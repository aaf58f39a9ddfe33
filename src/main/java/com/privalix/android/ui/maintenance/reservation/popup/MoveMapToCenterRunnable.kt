/*
 * Recenters the map on the point that computeZoomForBounds returns for two positions: the shared
 * center point and the map position under the bottom-center of the fragment's layout view. The
 * zoom level is left unchanged, and a null center point throws.
 */
package com.privalix.android.ui.maintenance.reservation.popup

import app.map.overlay.GeoPoint
import java.util.concurrent.atomic.AtomicReference

class MoveMapToCenterRunnable(private val centerPoint: AtomicReference<GeoPoint?>, private val fragment: MaintenancePositionFragment) : Runnable {

    override fun run() {
        val topPoint = fragment.tMap.screenToGeo(fragment.layoutView.right / 2f, fragment.layoutView.bottom.toFloat())
        val bottomPoint = GeoPoint(centerPoint.get()!!.getLat(), centerPoint.get()!!.getLon())
        val boundsInfo = fragment.tMap.computeZoomForBounds(arrayListOf(topPoint, bottomPoint))
        fragment.tMap.moveCenter(boundsInfo.getPoint().getLon(), boundsInfo.getPoint().getLat())
    }
}
