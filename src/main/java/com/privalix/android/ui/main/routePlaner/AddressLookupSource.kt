/*
 * Turns one coordinate into a short address for an Rx Observable: subscribing reverse-geocodes lat
 * and lon and emits the part before the first comma.
 */
package com.privalix.android.ui.main.routePlaner

import android.util.Log
import android.view.View
import app.map.overlay.ApiClient

class AddressLookupSource(var mRootView: View, val fragment: RoutePlannerFragment, val defaultDate: String, val imei : String, val lat : Double, val lon : Double) :
    io.reactivex.ObservableOnSubscribe<String> {
    // 좌표로 주소를 조회해 쉼표로 나눈 결과를 전달
    override fun subscribe(emitter: io.reactivex.ObservableEmitter<String>) {
        Log.d(
            "subscribe",
            "subscribe: " + Thread.currentThread().name
        )

        // Runs synchronously on whatever thread subscribes.
        var address = ApiClient().reverseGeocoding(this.lat, this.lon, "A10").strFullAddress
        val addressComponents = address.split(",".toRegex())
        // Splitting "X, Y, Z" emits "X"; with no comma the full address is emitted.
        emitter.onNext(addressComponents.first())

    }
}
