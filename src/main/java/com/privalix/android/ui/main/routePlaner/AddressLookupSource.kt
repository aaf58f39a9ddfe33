package com.privalix.android.ui.main.routePlaner

import android.util.Log
import android.view.View
import app.map.overlay.l

class AddressLookupSource(var mRootView: View, val fragment: RoutePlannerFragment, val defaultDate: String, val imei : String, val lat : Double, val lon : Double) :
    d.a.i_2<String> {
    // 좌표로 주소를 조회해 쉼표로 나눈 결과를 전달
    override fun a(emitter: d.a.h_2<String>) {
        Log.d(
            "subscribe",
            "subscribe: " + Thread.currentThread().name
        )

        var address = l().l(this.lat, this.lon, "A10").a
        val addressComponents = address.split(",".toRegex())
        emitter.b(f.i.h_2.h(addressComponents))

    }
}
