/*
 * Shows the first step of the car-connect flow. It logs an analytics event and inflates the intro
 * layout. It ties the host's top title bar border to this fragment's scroll view and pages the
 * ConnectPagerAdapter content with a tab indicator. The host must be a ConnectCarActivity, because
 * it is cast to that type to reach the title bar, move to step 1 or close.
 */
package com.privalix.android.ui.connectCar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.privalix.android.ViewIds
import com.privalix.android.base.connect.ConnectPagerAdapter
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R

class ConnectCarIntroFragment : Fragment(){
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Analytics.logEvent("connect/start", "ConnectCar")

        val view = inflater.inflate(R.layout.fragment_connect_01, container, false)
        (activity as ConnectCarActivity).findViewById<TopTitleBar>(ViewIds.topTitleBar).run { setScrollBorder(view.findViewById<NestedScrollView>(ViewIds.idConnectCarFrag01Scrollview)) }

        // The adapter is built with the view's context, which exists before the fragment view is
        // attached.
        val pagerAdapter = ConnectPagerAdapter(view.context)

        view.findViewById<ViewPager>(ViewIds.idConnectLottiePager).run {
            adapter = pagerAdapter
        }

        view.findViewById<TabLayout>(ViewIds.idConnectLottieTab).apply {
            // Passing true makes the tabs rebuild whenever the adapter's data changes.
            setupWithViewPager(view.findViewById(ViewIds.idConnectLottiePager), true)
        }

        // Start moves the host to step 1 and leaves the page switch to ConnectCarActivity.
        view.findViewById<BaseTextView>(ViewIds.idConnectStartButton).setOnClickListener {
            (activity as ConnectCarActivity).setCurrentStep(1)
        }

        // Close finishes the whole host activity, not just this fragment.
        view.findViewById<BaseTextView>(ViewIds.idConnectCloseButton).setOnClickListener {
            (activity as ConnectCarActivity).finish()
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The two values are stored in the arguments bundle, but onCreateView here never reads
         * them.
         */
        fun newInstance(someInt : Int, title : String) : ConnectCarIntroFragment {
            return ConnectCarIntroFragment().apply {
                arguments = Bundle().apply {
                    putInt("someInt", someInt)
                    putString("someTitle", title)
                }
            }
        }
    }
}
