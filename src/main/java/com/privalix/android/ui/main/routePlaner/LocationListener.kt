package com.privalix.android.ui.main.routePlaner

import android.graphics.BitmapFactory
import android.location.Location
import android.util.Log
import android.widget.EditText
import com.google.android.gms.location.LocationRequest
import com.privalix.android.ViewIds
import com.privalix.android.ui.utils.LocationHelper

class LocationListener(
    private val locationHelper: LocationHelper,
    private val fragment: RoutePlannerFragment
) : c.b.a.b.g.e_2<Location> {
    override fun c(location: Location?) {
        if (location == null) {
            var locationRequest = LocationRequest.r()
                .u(5000)
                .t(5000)
                .v(LocationRequest.PRIORITY_HIGH_ACCURACY)
            com.google.android.gms.location.d_2.a(fragment.context!!).l(locationRequest, fragment.locationCallback, null)
        } else {
            locationHelper.getFusedLocationClient().k(fragment.locationCallback)
            fragment.setCurrentLocation(location)
            fragment.setSearchPoint(c.e.a.x(location.latitude, location.longitude))
            var img = BitmapFactory.decodeResource(fragment.resources, fragment.resolveIconResource(10005))
            var point = c.e.a.x(location.latitude, location.longitude)
            var marker = c.e.a.r()
                .also {
                    it.t(img)
                    it.v(0.5f, 1.0f)
                    it.x(point)
                }
            d.a.g_2.c(
                d.a.i_2<List<String>> { emitter ->
                    Log.d("subscribe", "subscribe: " + Thread.currentThread().name)
                    val apiClient = c.e.a.l()
                    val getAddressResult = apiClient.l(location.latitude, location.longitude, "A10")
                    emitter.b(Regex(",").split(getAddressResult.a, 0))
                })
                .e(d.a.n.b.a.a())
                .m(d.a.t.a.a())
                .i(d.a.q.c_2<List<String>> { resArr ->
                    val depart = f.i.h_2.h(resArr)
                    fragment.setSearchType(depart)
                    if (fragment.myCarPoint == null) {
                        fragment.setStartPoint(fragment.searchPoint)
                        fragment.parentView.findViewById<EditText>(ViewIds.idEditStart).setText(depart)
                    }
                    fragment.getTMap().q("currentPoint", marker)
                    fragment.getTMap().setZoomLevel(17)
                    },
                    LocationErrorConsumer)
            fragment.hideProgress()
        }
    }
}
