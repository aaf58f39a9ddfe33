package com.privalix.android.ui.main.home

import android.view.View
import com.privalix.android.data.BannerData

/**
 * Banner Item Click Listener
 */
internal class BannerItemClickListener(
    private val data: BannerData.Data,
    private val holder: HomeFragment.BannerPagerAdapter.BannerViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.listener?.onBannerClick(data)
    }
}
