/*
 * Joins a list of address parts with ", " and shows the result in the address text view found
 * under the root view, replacing whatever text was there.
 */
package com.privalix.android.ui.main.routePlaner

import android.view.View
import android.widget.TextView
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import io.reactivex.functions.Consumer

/**
 * RxJava2 Consumer.accept — 주소 목록을 ", "로 이어 idTextMyCarPoiAddress에 설정.
 */
internal class AddressTextConsumer(private val rootView: View) : Consumer<Any> {
    override fun accept(t: Any) {
        // The input is typed as Any but must be a List<String>; any other value fails this cast.
        val addressData = t as List<String>

        val sb = StringBuilder()
        var first = true
        for (item in addressData) {
            // The flag skips the separator before the first item, so ["a", "b"] becomes "a, b" and
            // an empty list becomes "".
            if (first) {
                first = false
            } else {
                sb.append(", ")
            }
            sb.append(item)
        }
        val strAddress = sb.toString()
        val tvAddress: TextView = rootView.findViewById<BaseTextView>(ViewIds.idTextMyCarPoiAddress)
        tvAddress.text = strAddress
    }
}
