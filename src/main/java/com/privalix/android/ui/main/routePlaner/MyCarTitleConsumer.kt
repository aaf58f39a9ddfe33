/*
 * Shows an address string in the car title view and stamps the update-time view with "Updated" and
 * the current local time.
 */
package com.privalix.android.ui.main.routePlaner

import android.view.View
import android.widget.TextView
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import java.text.SimpleDateFormat
import java.util.Date

class MyCarTitleConsumer<T : String>(val view: View, val fragment: RoutePlannerFragment, val adText : String, val imei : String, val x : Double,  val y : Double) : io.reactivex.functions.Consumer<T> {
    override fun accept(t: T) {
        val locationTextView : TextView = fragment.parentView.findViewById<BaseTextView>(ViewIds.idTextMyCarPoiTitle)
        locationTextView.setText(t)

        val currentDate = Date()
        // Pattern yyyy.MM.dd HH:mm:ss in the device's default locale and time zone; a new
        // formatter is built per call.
        val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
        val dateText = dateFormat.format(currentDate)

        val timeText = fragment.parentView.findViewById<BaseTextView>(ViewIds.idTextMyCarPoiUpdateTime)

        timeText.setText("Updated\n"+dateText)
    }

}
