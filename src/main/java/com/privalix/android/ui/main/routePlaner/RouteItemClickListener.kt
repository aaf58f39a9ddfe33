package com.privalix.android.ui.main.routePlaner

import android.view.View
import app.map.overlay.u
import java.util.concurrent.atomic.AtomicReference

class RouteItemClickListener(
    private val poiItem: u,
    private val adapter: PoiListAdapter,
    holder: PoiListAdapter.ViewHolder,
    itemRef: AtomicReference<Any?>
) : View.OnClickListener {
        override fun onClick(v: View) {
            adapter.itemClickListener.onItemClick(poiItem)
        }
    }
