/*
 * On click, starts FullLayerPopupActivity from the anchor view's context, passing
 * "elecCarLevelInfo" under the FRAGMENT extra. The clicked view v is not used; the anchor view
 * supplies the context.
 */
package com.privalix.android.ui.main.routePlaner

import android.content.Intent
import android.view.View
import com.privalix.android.data.AsCenterData
import com.privalix.android.ui.main.routePlaner.RoutePlannerFragment.AsCenterPagerAdapter
import com.privalix.android.ui.popup.FullLayerPopupActivity
import java.util.concurrent.atomic.AtomicReference

class ElecCarLevelClickListener(
    private val anchorView: View,
    data: AtomicReference<AsCenterData.Data?>,
    adapter: AsCenterPagerAdapter,
    position: Int
) : View.OnClickListener {
        override fun onClick(v: View) {
            val intent = Intent(anchorView.context, FullLayerPopupActivity::class.java)
            intent.putExtra("FRAGMENT", "elecCarLevelInfo")
            anchorView.getContext().startActivity(intent)
        }
    }
