/*
 * Shows the final screen of the car connection flow. Creating the view logs an analytics event and
 * fills the description from a formatted string resource. It also wires the button so a tap
 * finishes the hosting activity with success. newInstance puts an int and a title into the
 * arguments bundle.
 */
package com.privalix.android.ui.connectCar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.common.views.DescriptionView
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R

class ConnectCompleteFragment : Fragment() {
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        // This runs on every onCreateView, so the event is logged again each time the view is
        // rebuilt.
        Analytics.logEvent("connect/complete", "ConnectCar")

        val rootView = inflater.inflate(R.layout.fragment_connect_05,container,false)

        val description = rootView.findViewById<DescriptionView>(ViewIds.connectCompleteDescription)
        // "Motor Link" is the format argument substituted into label_connected04_03.
        val title = getString(R.string.label_connected04_03, "Motor Link")
        description.setText(title)

        val backToMainView = rootView.findViewById<BaseTextView>(ViewIds.connectCompleteButton)
        // The cast requires the host activity to be a ConnectCarActivity; any other host throws
        // ClassCastException on tap.
        backToMainView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (activity as ConnectCarActivity).finishWithSuccess()
            }
        })

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



    companion object {
        /**
         * The bundle keys are "someInt" and "someTitle"; a reader of these arguments must use the
         * same keys.
         */
        fun newInstance(someInt: Int, title: String): ConnectCompleteFragment {
            val fragment = ConnectCompleteFragment()
            val args = Bundle()
            args.putInt("someInt", someInt)
            args.putString("someTitle", title)
            fragment.arguments = args
            return fragment
        }
    }
}
