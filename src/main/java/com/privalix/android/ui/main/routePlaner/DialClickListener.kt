/*
 * Opens the phone dialer prefilled with the item's number from getTel(true). ACTION_DIAL only
 * fills in the number and does not place the call.
 */
package com.privalix.android.ui.main.routePlaner

import android.content.Intent
import android.net.Uri
import android.view.View
import com.privalix.android.data.AsCenterData
import com.privalix.android.ui.main.routePlaner.RoutePlannerFragment.AsCenterPagerAdapter
import java.util.concurrent.atomic.AtomicReference

class DialClickListener(
    private val anchorView: View,
    private val data: AtomicReference<AsCenterData.Data?>,
    adapter: AsCenterPagerAdapter,
    position: Int
) : View.OnClickListener {
        override fun onClick(v: View) {
            var intent = Intent("android.intent.action.DIAL")
            // The reference must hold an item when clicked, or the !! throws.
            intent.data = Uri.parse("tel:" + data.get()!!.getTel(true))
            anchorView.context.startActivity(intent)
        }
    }
