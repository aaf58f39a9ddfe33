/*
 * Handles a tap on a home-screen banner by passing that banner's data to
 * BannerNavigator.openBanner with the host fragment's activity.
 */
package com.privalix.android.ui.main.home

import com.privalix.android.data.BannerData
import com.privalix.android.ui.utils.BannerNavigator
import java.util.concurrent.atomic.AtomicReference

/**
 * Banner Action Listener
 */
class BannerActionListener internal constructor(
    indicators: AtomicReference<ArrayList<Pair<Int, Boolean>>?>,
    count: AtomicReference<Int?>,
    private val fragment: HomeFragment,
    banners: ArrayList<*>
) : HomeFragment.BannerPagerAdapter.OnBannerClickListener {
    override fun onBannerClick(banner: BannerData.Data) {
        // A detached fragment has a null activity, so a tap that arrives then is dropped without
        // opening anything.
        fragment.activity?.let { activity ->
            BannerNavigator.companion.openBanner(activity, banner)
        }
    }
}
