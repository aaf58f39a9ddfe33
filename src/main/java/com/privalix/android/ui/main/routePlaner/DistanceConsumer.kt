/*
 * Writes a received distance into the my-car POI distance text view through the fragment's
 * formatter.
 */
package com.privalix.android.ui.main.routePlaner

import android.view.View
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView

class DistanceConsumer(
    private val anchorView: View,
    private val fragment: RoutePlannerFragment,
    name: String,
    address: String,
    latitude: Double,
    longitude: Double
) : io.reactivex.functions.Consumer<Double?> {
        override fun accept(naviDistance: Double?) {
            val tvNaviDistance = anchorView.findViewById<BaseTextView>(ViewIds.idTextMyCarPoiDistance)
            // The value is divided by 1000 before formatting, e.g. 12345.0 becomes 12.345. A null
            // value throws at the !!.
            fragment.setDistanceText(tvNaviDistance, naviDistance!! / 1000, "#.##")
        }
    }
