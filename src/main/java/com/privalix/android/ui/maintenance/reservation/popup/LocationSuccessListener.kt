package com.privalix.android.ui.maintenance.reservation.popup

import android.graphics.BitmapFactory
import android.location.Location
import app.tasks.impl.e_2
import app.map.overlay.r
import app.map.overlay.x
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.privalix.android.ui.utils.LocationHelper

class LocationSuccessListener(
        private val locationHelper: LocationHelper,
        private val fragment: MaintenancePositionFragment)
    : e_2<Location> {

    override fun c(location: Location?) {
        if (location == null) {
            val mLocationRequest  = LocationRequest.r()
            mLocationRequest.u(5000)
            mLocationRequest.t(5000)
            mLocationRequest.v(100)
            LocationServices.getFusedLocationProviderClient(fragment.context!!)
                .requestLocationUpdates(mLocationRequest, fragment.locationCallback, null)
        } else {
            locationHelper.getLocationClient().removeLocationUpdates(fragment.locationCallback)
            fragment.location = location
            fragment.centerPoint = x(location.latitude, location.longitude)
            // marker icon for the current position
            val bmpMyMarker = BitmapFactory.decodeResource(fragment.resources, 2131231235)
            fragment.tMap.q("currentPoint", r().apply {
                t(bmpMyMarker)
                v(.5f, 1f)
                x(x(location.latitude, location.longitude))
            })
            fragment.showRouteBetween(location.latitude, location.longitude, fragment.destPoint!!.a(), fragment.destPoint!!.b())
            fragment.hideProgress()
        }
    }
}
