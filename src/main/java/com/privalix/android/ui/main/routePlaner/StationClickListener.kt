/*
 * Passes whatever RpStationData item the shared reference holds at click time to the pager
 * adapter's detailListener. With no listener set, the click does nothing.
 */
package com.privalix.android.ui.main.routePlaner

import android.view.View
import com.privalix.android.data.RpStationData
import com.privalix.android.ui.main.routePlaner.RoutePlannerFragment.ChargerPagerAdapter
import java.util.concurrent.atomic.AtomicReference

class StationClickListener(
    view: View,
    private val data: AtomicReference<RpStationData.Data?>,
    private val adapter: ChargerPagerAdapter,
    position: Int,
    itemRef: AtomicReference<Any?>
) : View.OnClickListener {
        override fun onClick(v: View) {
            adapter.detailListener?.onChargerDetail(data.get())
        }
    }
