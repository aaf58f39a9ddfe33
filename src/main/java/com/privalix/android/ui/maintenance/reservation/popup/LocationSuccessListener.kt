/*
 * Handles the result of a location lookup. With no location, it starts fused location updates
 * every 5000 ms, delivered to the fragment's locationCallback. With a location, it stops those
 * updates and stores the position as the fragment's location and centerPoint. It then adds a
 * "currentPoint" marker and requests a route from there to destPoint. The progress indicator is
 * hidden only on this path, so a null result leaves it showing until a later location arrives.
 */
package com.privalix.android.ui.maintenance.reservation.popup

import android.graphics.BitmapFactory
import android.location.Location
import com.google.android.gms.tasks.OnSuccessListener
import app.map.overlay.MapMarker
import app.map.overlay.GeoPoint
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.privalix.android.ui.utils.LocationHelper

class LocationSuccessListener(
        private val locationHelper: LocationHelper,
        private val fragment: MaintenancePositionFragment)
    : OnSuccessListener<Location> {

    override fun onSuccess(location: Location?) {
        if (location == null) {
            val mLocationRequest  = LocationRequest.create()
            mLocationRequest.setInterval(5000)
            mLocationRequest.setFastestInterval(5000)
            mLocationRequest.setPriority(100)
            // fragment.context must be non-null here, so the fragment has to still be attached
            // when a null location comes back.
            LocationServices.getFusedLocationProviderClient(fragment.context!!)
                .requestLocationUpdates(mLocationRequest, fragment.locationCallback, null)
        } else {
            // Removing the callback stops any updates started by an earlier null result before the
            // fix is used.
            locationHelper.getFusedLocationClient().removeLocationUpdates(fragment.locationCallback)
            fragment.location = location
            fragment.centerPoint = GeoPoint(location.latitude, location.longitude)
            // marker icon for the current position
            val bmpMyMarker = BitmapFactory.decodeResource(fragment.resources, 2131231235)
            fragment.tMap.addMarkerItem("currentPoint", MapMarker().apply {
                setIcon(bmpMyMarker)
                setPosition(.5f, 1f)
                setTMapPoint(GeoPoint(location.latitude, location.longitude))
            })
            // destPoint must be set before a location arrives, or this throws. Arguments are start
            // latitude and longitude, then destination latitude and longitude.
            fragment.showRouteBetween(location.latitude, location.longitude, fragment.destPoint!!.getLat(), fragment.destPoint!!.getLon())
            fragment.hideProgress()
        }
    }
}
