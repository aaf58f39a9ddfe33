/*
 * Forwards a click on one banner page view to the shared banner listener, together with that
 * page's data.
 */
package com.privalix.android.ui.main.home

import android.view.View
import com.privalix.android.data.BannerData

/**
 * Banner Item Click Listener
 */
internal class BannerItemClickListener(
    private val data: BannerData.Data,
    private val listener: HomeFragment.BannerPagerAdapter.OnBannerClickListener?
) : View.OnClickListener {
    override fun onClick(view: View) {
        // With a null listener the click does nothing.
        listener?.onBannerClick(data)
    }
}
