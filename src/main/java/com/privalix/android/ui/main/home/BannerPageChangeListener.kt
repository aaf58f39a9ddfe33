/*
 * Keeps the indicator dots in step with the banner pager. On each page change it marks one entry
 * in the shared indicator list as selected and hands a copy of the list to the indicator
 * RecyclerView's adapter.
 */
package com.privalix.android.ui.main.home

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.privalix.android.ViewIds
import java.util.concurrent.atomic.AtomicReference

/**
 * Banner Page Change Callback
 */
class BannerPageChangeListener internal constructor(
    private val indicatorsRef: AtomicReference<ArrayList<Pair<Int, Boolean>>?>,
    count: AtomicReference<Int?>,
    private val fragment: HomeFragment,
    banners: ArrayList<*>
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        // The shared list must be set before paging starts, since null throws here.
        val indicators = indicatorsRef.get()!!
        if (indicators.isNotEmpty()) {
            // Maps the pager position onto an indicator slot. For example, position 7 with 3
            // indicators gives slot 1.
            val indicatorPosition = if (position == 0) 0 else position % indicators.size

            for (i in indicators.indices) {
                // Rewrites each entry in place, so exactly one pair carries true.
                indicators[i] = Pair(i, i == indicatorPosition)
            }

            // Passes a copy, so the adapter's list is separate from the shared list that the next
            // callback edits.
            val newList = ArrayList(indicators)
            // If the root view is gone or the adapter is of another type, the update is skipped.
            val recyclerView = fragment.rootView?.findViewById<RecyclerView>(ViewIds.idRecyclerIndicator)
            (recyclerView?.adapter as? HomeFragment.IndicatorAdapter)?.updateIndicators(newList)
        }
    }
}
