/*
 * Handles a Location passed to a success listener for the route planner. With no fix, it starts
 * high-accuracy updates delivered to the fragment's locationCallback. With a fix, it stops those
 * updates, stores the position as the fragment's current and search point, and builds a map marker
 * for it. The address lookup runs on an RxJava IO thread, and its result is applied on the main
 * thread. There it fills the start field, places the marker, zooms, and then either replays a
 * pending argument or centres the map on the fix.
 */
package com.privalix.android.ui.main.routePlaner

import android.graphics.BitmapFactory
import android.location.Location
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.map.overlay.ApiClient
import app.map.overlay.GeoPoint
import app.map.overlay.MapMarker
import com.google.android.gms.location.LocationRequest
import com.privalix.android.ViewIds
import com.privalix.android.ui.utils.LocationHelper

class CurrentLocationListener(
    private val locationHelper: LocationHelper,
    private val fragment: RoutePlannerFragment
) : com.google.android.gms.tasks.OnSuccessListener<Location> {
        override fun onSuccess(location: Location?) {
            if (location == null) {
                // No fix yet, so this asks for updates every 5000 ms, and no faster, at high
                // accuracy. fragment.context must be non-null here or the !! throws.
                val locationRequest = LocationRequest.create()
                    .setInterval(5000)
                    .setFastestInterval(5000)
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(fragment.context!!).requestLocationUpdates(locationRequest, fragment.locationCallback, null)
            } else {
                // A fix is in hand, so any polling started by the null branch is stopped through
                // the same callback before the fix is stored.
                locationHelper.getFusedLocationClient().removeLocationUpdates(fragment.locationCallback)
                fragment.setCurrentLocation(location)
                fragment.setSearchPoint(GeoPoint(location.latitude, location.longitude))
                val bitmap = BitmapFactory.decodeResource(fragment.resources, fragment.resolveIconResource(10005))
                val point = GeoPoint(location.latitude, location.longitude)
                val marker = MapMarker().apply {
                    setIcon(bitmap)
                    setPosition(0.5f, 1.0f)
                    setTMapPoint(point)
                }
                io.reactivex.Observable.create(
                    io.reactivex.ObservableOnSubscribe<List<String>> { emitter ->
                        Log.d("subscribe", "subscribe: " + Thread.currentThread().name)
                        // This runs on the IO scheduler, because subscribeOn moves the source off
                        // the caller's thread wherever it sits in the chain. The address is split
                        // on every comma with no limit, e.g. "A, B, C" gives ["A", " B", " C"],
                        // and only the first piece is used below.
                        val addressInfo = ApiClient().reverseGeocoding(location.latitude, location.longitude, "A10")
                        var resJson = Regex(",").split(addressInfo.strFullAddress, 0)
                        emitter.onNext(resJson)
                    }
                ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(
                        io.reactivex.functions.Consumer<List<String>> { resArr ->
                            val depart = resArr.first()
                            fragment.setSearchType(depart)
                            // The start point becomes this fix only when no car point is known;
                            // searchPoint was set to the same coordinates above.
                            if (fragment.myCarPoint == null) {
                                fragment.setStartPoint(fragment.searchPoint)
                                fragment.parentView.findViewById<EditText>(ViewIds.idEditSearchStart).setText(depart)
                            }
                            fragment.getTMap().addMarkerItem("currentPoint", marker)
                            fragment.getTMap().setZoomLevel(17)

                            var arguments = fragment.getArguments()
                            var createMyLocationMarker = true
                            if (arguments != null) {
                                // A centerInfo argument opens that panel once. The arguments are
                                // then cleared so the action does not repeat, and centring is
                                // skipped.
                                if (arguments.getString("centerInfo") == "centerInfo") {
                                    fragment.parentView.findViewById<ImageView>(ViewIds.idImgCenterInfo).performClick()
                                    fragment.setArguments(null)
                                    createMyLocationMarker = false
                                } else {
                                    var findMyCar = arguments.getString("findMyCar")
                                    if (!findMyCar.isNullOrEmpty()) {
                                        val routeSearch = fragment.routeSearch
                                        val vehiclesData = routeSearch?.vehiclesData
                                        var isShared = vehiclesData?.isSharedCar
                                        // A null routeSearch or vehiclesData leaves isShared null,
                                        // which is not "Y", so the car-location click still fires.
                                        if (isShared != "Y") {
                                            fragment.parentView.findViewById<ImageView>(ViewIds.idImgMyCarLoc).performClick()
                                            fragment.setArguments(null)
                                            createMyLocationMarker = false
                                        }
                                    }
                                }
                            }

                            if (createMyLocationMarker) {
                                // Longitude is passed before latitude here.
                                fragment.getTMap().setCenterPoint(location.longitude, location.latitude, true)
                            }

                            fragment.parentView.findViewById<ConstraintLayout>(ViewIds.idLayoutRoot).requestFocus()
                        },
                        IgnoreErrorConsumerQ
                    )
                // Runs right after subscribing, without waiting for the address lookup to finish.
                fragment.hideProgress()
            }
        }
    }
