/*
 * Fetches the address for one fixed latitude and longitude when an Observable is subscribed, then
 * emits the full address string split at each comma.
 */
package com.privalix.android.ui.main.routePlaner

import android.util.Log
import app.map.overlay.ApiClient
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * RxJava2 Observable.create의 ObservableOnSubscribe.
 * 좌표로 주소를 조회하여 전체 주소를 ","로 나눈 목록을 emitter.onNext()에 전달.
 */
internal class AddressSubscriber(
    private val lat: Double,
    private val lon: Double
) : ObservableOnSubscribe<List<String>> {

    override fun subscribe(emitter: ObservableEmitter<List<String>>) {
        Log.d("subscribe", "subscribe: ${Thread.currentThread().name}")
        val addressInfo = ApiClient().reverseGeocoding(lat, lon, "A10")
        // Splitting keeps the spaces after each comma, so "a, b" emits ["a", " b"]; this method
        // emits one list and does not call onComplete.
        emitter.onNext(addressInfo.strFullAddress.split(Regex(",")))
    }
}
