/*
 * Supplies the pages of a ViewPager. Each page is an inflated item that plays a Lottie animation
 * above a text label, and it is built on demand in instantiateItem.
 */
package com.privalix.android.base.connect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import com.airbnb.lottie.LottieAnimationView
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.rnw.R

class ConnectPagerAdapter(private val context: Context) : PagerAdapter() {

    /**
     * Paired by index with labelIds, so position 1 uses the second file and label_connected_05.
     * getCount reads this array, so labelIds needs at least as many entries.
     */
    private val animationFiles = arrayOf(
        "rsm_illust01_connect01_motion.json",
        "rsm_illust01_connect02_motion.json"
    )

    private val labelIds = arrayOf(
        R.string.label_connected_01,
        R.string.label_connected_05
    )

    override fun getCount(): Int = animationFiles.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without attaching, so it can be added to the container explicitly and returned
        // as the page key.
        val itemView = inflater.inflate(R.layout.item_connect_lottie, container, false)

        itemView.findViewById<LottieAnimationView>(ViewIds.idConnectLottieView).apply {
            setAnimation(animationFiles[position])
            playAnimation()
        }

        itemView.findViewById<BaseTextView>(ViewIds.idConnectLottieText).apply {
            text = itemView.resources.getString(labelIds[position])
        }

        container.addView(itemView)
        return itemView
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The cast requires the root of the item layout to be a RelativeLayout.
        return view == obj as RelativeLayout
    }
}
