/*
 * On tap, calls BannerNavigator.openUrlInBrowser with the stored context.
 */
package com.privalix.android.ui.main.home

import android.content.Context
import android.view.View
import com.privalix.android.ui.utils.BannerNavigator
import java.util.concurrent.atomic.AtomicReference

/**
 * Info Button Click Listener
 */
internal class InfoClickListener(
    private val context: Context?,
    fragment: HomeFragment,
    ref: AtomicReference<*>
) : View.OnClickListener {
    override fun onClick(view: View) {
        // With a null context the tap does nothing.
        context?.let {
            BannerNavigator.companion.openUrlInBrowser(it)
        }
    }
}
