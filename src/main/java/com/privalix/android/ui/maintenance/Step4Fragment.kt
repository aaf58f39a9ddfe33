/*
 * Builds a tabbed pager whose selected tab and checkbox state come from the host activity and
 * saved preferences. onCreateView fills the pager through a TabPagerAdapter, links the tabs and
 * restores the tab index from the activity's reserveState. A tap on the checkbox writes its state
 * to the preference, copies the current tab back into reserveState, and then calls
 * onAgreementSent(4). That round trip lets the chosen tab survive the view being rebuilt.
 */
package com.privalix.android.ui.maintenance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.privalix.android.ViewIds
import com.privalix.android.base.connect.TabPagerAdapter
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R

class Step4Fragment : Fragment() {

    /**
     * Assigned in onCreateView; the click listener reads it, so clicks are only valid after the
     * view exists.
     */
    private lateinit var viewPager: ViewPager
    private lateinit var adapter: TabPagerAdapter


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        Analytics.logEvent("vehManage/repaireReserv/selectShop", "Reservation")
        // Throws if the fragment is not attached to an activity.
        val context = activity!!
        val appPreferences = SessionManager.getAppPref(context)

        val root = inflater.inflate(R.layout.fragment_maintenance_05, container, false)

        viewPager = root.findViewById(R.id.idMaintenance05ViewPager)

        // Uses the child manager so the pages belong to this fragment, not to the activity.
        val fm: FragmentManager = childFragmentManager
        adapter = TabPagerAdapter(fm)
        viewPager.adapter = adapter

        val tabLayout: TabLayout = root.findViewById(ViewIds.idMaintenanceTabLayout)
        // Set after the adapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager)
        // The false turns off smooth scrolling, so a reserveState of 1 opens straight on the
        // second tab.
        viewPager.setCurrentItem((activity as MaintenanceActivity).reserveState, false)

        // Only the true case is set; when the preference is false, the checkbox keeps its layout
        // default.
        if (appPreferences.isGongim) {
            root.findViewById<CheckBox>(ViewIds.idOnlineChecker).setChecked(true)
        }

        // A click listener, not a checked-change one, so the setChecked above does not trigger
        // saving.
        root.findViewById<CheckBox>(ViewIds.idOnlineChecker).setOnClickListener(clickListener)

        return root
    }

    private val clickListener = View.OnClickListener {
        when (it.id) {
            R.id.idOnlineChecker -> {
                val context = activity!!
                val appPreferences = SessionManager.getAppPref(context)
                // At click time the CheckBox has already toggled, so isChecked is the new state.
                val checkbox: CheckBox = view!!.findViewById(ViewIds.idOnlineChecker)
                appPreferences.apply {
                    this.isGongim = checkbox.isChecked
                }
                (activity as MaintenanceActivity).apply {
                    this.reserveState = viewPager.currentItem
                }
                (activity as MaintenanceActivity).onAgreementSent(4)
            }
        }
    }
}
