/*
 * On tap, switches the main activity to the route planner screen and passes a bundle with a
 * centerInfo entry.
 */
package com.privalix.android.ui.main.home

import android.content.Context
import android.os.Bundle
import android.view.View
import com.privalix.android.ui.main.MainActivity
import com.privalix.android.ui.main.MainScreen
import java.util.concurrent.atomic.AtomicReference

/**
 * Route Planner Click Listener
 */
internal class RoutePlannerClickListener(
    context: Context?,
    private val fragment: HomeFragment,
    ref: AtomicReference<*>
) : View.OnClickListener {
    /**
     * The host is cast to MainActivity, so this throws if the fragment is detached or sits in any
     * other activity.
     */
    override fun onClick(view: View) {
        val args = Bundle()
        // The key and the value are the same string.
        args.putString("centerInfo", "centerInfo")
        (fragment.activity as MainActivity).showScreenWithArgs(MainScreen.ROUTE_PLANNER, args)
    }
}
