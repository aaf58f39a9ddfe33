package com.privalix.android.ui.main.routePlaner

import android.graphics.BitmapFactory
import android.location.Location
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.location.LocationRequest
import com.privalix.android.ViewIds
import com.privalix.android.ui.utils.LocationHelper

class CurrentLocationListener(
    private val locationHelper: LocationHelper,
    private val fragment: RoutePlannerFragment
) : c.b.a.b.g.e_2<Location> {
        override fun c(location: Location?) {
            if (location == null) {
                val locationRequest = LocationRequest.r()
                    .u(5000)
                    .t(5000)
                    .v(LocationRequest.PRIORITY_HIGH_ACCURACY)
                com.google.android.gms.location.d_2.a(fragment.context!!).l(locationRequest, fragment.locationCallback, null)
            } else {
                locationHelper.getFusedLocationClient().k(fragment.locationCallback)
                fragment.setCurrentLocation(location)
                fragment.setSearchPoint(c.e.a.x(location.latitude, location.longitude))
                val bitmap = BitmapFactory.decodeResource(fragment.resources, fragment.resolveIconResource(10005))
                val point = c.e.a.x(location.latitude, location.longitude)
                val marker = c.e.a.r().apply {
                    t(bitmap)
                    v(0.5f, 1.0f)
                    x(point)
                }
                d.a.g_2.c(
                    d.a.i_2<List<String>> { emitter ->
                        Log.d("subscribe", "subscribe: " + Thread.currentThread().name)
                        val addressInfo = c.e.a.l().l(location.latitude, location.longitude, "A10")
                        var resJson = Regex(",").split(addressInfo.a, 0)
                        emitter.b(resJson)
                    }
                ).e(d.a.n.b.a.a())
                    .m(d.a.t.a.a())
                    .i(
                        d.a.q.c_2<List<String>> { resArr ->
                            val depart = f.i.h_2.h(resArr)
                            fragment.setSearchType(depart)
                            if (fragment.myCarPoint == null) {
                                fragment.setStartPoint(fragment.searchPoint)
                                fragment.parentView.findViewById<EditText>(ViewIds.idEditStart).setText(depart)
                            }
                            fragment.getTMap().q("currentPoint", marker)
                            fragment.getTMap().setZoomLevel(17)

                            var arguments = fragment.getArguments()
                            var createMyLocationMarker = true
                            if (arguments != null) {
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
                                        if (isShared != "Y") {
                                            fragment.parentView.findViewById<ImageView>(ViewIds.idImgMyCarLoc).performClick()
                                            fragment.setArguments(null)
                                            createMyLocationMarker = false
                                        }
                                    }
                                }
                            }

                            if (createMyLocationMarker) {
                                fragment.getTMap().h0(location.longitude, location.latitude, true)
                            }

                            fragment.parentView.findViewById<ConstraintLayout>(ViewIds.idLayoutRoot).requestFocus()
                        },
                        CurrentLocationErrorConsumer
                    )
                fragment.hideProgress()
            }
        }
    }
