/*
 * Reports a POI row click to the adapter's itemClickListener with the Marker captured at
 * construction, so the listener stays tied to that marker.
 */
package com.privalix.android.ui.main.routePlaner

import android.view.View
import app.map.overlay.Marker
import com.privalix.android.ui.main.routePlaner.RoutePlannerFragment.PoiListAdapter
import java.util.concurrent.atomic.AtomicReference

class RouteItemClickListener(
    private val poiItem: Marker,
    private val adapter: PoiListAdapter,
    holder: PoiListAdapter.ViewHolder,
    itemRef: AtomicReference<Any?>
) : View.OnClickListener {
        override fun onClick(v: View) {
            adapter.itemClickListener.onPoiClick(poiItem)
        }
    }
