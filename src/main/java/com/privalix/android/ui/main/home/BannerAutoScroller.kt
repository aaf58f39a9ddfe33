/*
 * Advances the banner pager by one page each time it runs, then calls the fragment's
 * startAutoScroll.
 */
package com.privalix.android.ui.main.home

import androidx.viewpager2.widget.ViewPager2
import java.util.concurrent.atomic.AtomicReference

/**
 * Banner Auto Scroller Runnable
 */
internal class BannerAutoScroller(
    private val pager: ViewPager2,
    indicators: AtomicReference<ArrayList<Pair<Int, Boolean>>?>,
    private val count: AtomicReference<Int?>,
    private val fragment: HomeFragment,
    banners: ArrayList<*>
) : Runnable {
    override fun run() {
        val currentItem = pager.currentItem
        // count must be set before the first run, because the non-null assertion throws on null.
        val itemCount = count.get()!!
        val nextItem: Int
        val smoothScroll: Boolean
        // On the last page it jumps back to the middle without animation. For example, with 10
        // items page 9 goes to page 5. On any other page it smooth-scrolls to the next one.
        if (currentItem == itemCount - 1) {
            nextItem = itemCount / 2
            smoothScroll = false
        } else {
            smoothScroll = true
            nextItem = currentItem + 1
        }
        pager.setCurrentItem(nextItem, smoothScroll)
        // This runs after every step, including the jump back to the middle.
        fragment.startAutoScroll()
    }
}
