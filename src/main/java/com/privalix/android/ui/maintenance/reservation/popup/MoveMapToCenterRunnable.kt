package com.privalix.android.ui.maintenance.reservation.popup

import app.map.overlay.x
import java.util.concurrent.atomic.AtomicReference

class MoveMapToCenterRunnable(private val centerPoint: AtomicReference<x?>, private val fragment: MaintenancePositionFragment) : Runnable {

    override fun run() {
        val topPoint = fragment.tMap.B(fragment.layoutView.right / 2, fragment.layoutView.bottom)
        val bottomPoint = x(centerPoint.get()!!.a(), centerPoint.get()!!.b())
        val boundsInfo = fragment.tMap.F(arrayListOf(topPoint, bottomPoint))
        fragment.tMap.g0(boundsInfo.a().b(), boundsInfo.a().a())
    }
}
