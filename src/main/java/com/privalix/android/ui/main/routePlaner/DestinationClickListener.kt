/*
 * Forwards a destination-button click to the pager adapter's listener, passing whatever
 * AsCenterData item the shared reference holds at click time. A null listener makes the click do
 * nothing.
 */
package com.privalix.android.ui.main.routePlaner

import android.view.View
import com.privalix.android.logging.Logger
import com.privalix.android.data.AsCenterData
import com.privalix.android.ui.main.routePlaner.RoutePlannerFragment.AsCenterPagerAdapter
import java.util.concurrent.atomic.AtomicReference

class DestinationClickListener(
    view: View,
    private val data: AtomicReference<AsCenterData.Data?>,
    private val adapter: AsCenterPagerAdapter,
    position: Int
) : View.OnClickListener {
        override fun onClick(v: View) {
            Logger.logDebugTagged("rowan", "STEP 6 : RoutePlannerFragment, idBtnDestination.setOnClickListener")
            adapter.listener?.onAsCenterSelected(data.get())
        }
    }
