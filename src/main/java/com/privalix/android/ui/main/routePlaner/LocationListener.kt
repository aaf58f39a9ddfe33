/*
 * Takes a Location from a success callback. When it is null, it starts 5000 ms high-accuracy
 * updates on the fragment's locationCallback. When present, it stops those updates, records the
 * fix as current and search point, and prepares a marker. A reverse geocoding call then runs on an
 * RxJava IO thread. On the main thread, the first comma-separated part of the address goes to
 * setSearchType and, when no car point exists, into the start field; the marker is then added at
 * zoom 17.
 */
package com.privalix.android.ui.main.routePlaner

import android.graphics.BitmapFactory
import android.location.Location
import android.util.Log
import android.widget.EditText
import app.map.overlay.ApiClient
import app.map.overlay.GeoPoint
import app.map.overlay.MapMarker
import com.google.android.gms.location.LocationRequest
import com.privalix.android.ViewIds
import com.privalix.android.ui.utils.LocationHelper

class LocationListener(
    private val locationHelper: LocationHelper,
    private val fragment: RoutePlannerFragment
) : com.google.android.gms.tasks.OnSuccessListener<Location> {
    override fun onSuccess(location: Location?) {
        if (location == null) {
            var locationRequest = LocationRequest.create()
                .setInterval(5000)
                .setFastestInterval(5000)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            // fragment.context must be non-null here or the !! throws.
            com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(fragment.context!!).requestLocationUpdates(locationRequest, fragment.locationCallback, null)
        } else {
            locationHelper.getFusedLocationClient().removeLocationUpdates(fragment.locationCallback)
            fragment.setCurrentLocation(location)
            fragment.setSearchPoint(GeoPoint(location.latitude, location.longitude))
            var img = BitmapFactory.decodeResource(fragment.resources, fragment.resolveIconResource(10005))
            var point = GeoPoint(location.latitude, location.longitude)
            var marker = MapMarker()
                .also {
                    it.setIcon(img)
                    it.setPosition(0.5f, 1.0f)
                    it.setTMapPoint(point)
                }
            io.reactivex.Observable.create(
                io.reactivex.ObservableOnSubscribe<List<String>> { emitter ->
                    Log.d("subscribe", "subscribe: " + Thread.currentThread().name)
                    val apiClient = ApiClient()
                    val getAddressResult = apiClient.reverseGeocoding(location.latitude, location.longitude, "A10")
                    // Splitting with limit 0 keeps every piece, e.g. "A, B" gives ["A", " B"]. An
                    // address with no commas yields one element, so first() below always has
                    // something to read.
                    emitter.onNext(Regex(",").split(getAddressResult.strFullAddress, 0))
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(io.reactivex.functions.Consumer<List<String>> { resArr ->
                    val depart = resArr.first()
                    fragment.setSearchType(depart)
                    if (fragment.myCarPoint == null) {
                        fragment.setStartPoint(fragment.searchPoint)
                        fragment.parentView.findViewById<EditText>(ViewIds.idEditSearchStart).setText(depart)
                    }
                    fragment.getTMap().addMarkerItem("currentPoint", marker)
                    fragment.getTMap().setZoomLevel(17)
                    },
                    IgnoreErrorConsumerR)
            // Called right after subscribing, so it does not wait for the address result.
            fragment.hideProgress()
        }
    }
}
