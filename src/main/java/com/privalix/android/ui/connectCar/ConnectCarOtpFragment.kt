/*
 * Shows the OTP step of the car-connect flow. It logs an analytics event when its view is created
 * and inflates its layout. Its next button tells the host ConnectCarActivity to move to step 2,
 * and the cast fails if the fragment is hosted anywhere else.
 */
package com.privalix.android.ui.connectCar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R

class ConnectCarOtpFragment : Fragment(){
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Analytics.logEvent("connect/sendOtp", "ConnectCar")

        val view = inflater.inflate(R.layout.fragment_connect_03, container, false)

        // Only the host activity changes the step. This fragment keeps no state of its own.
        view.findViewById<BaseTextView>(ViewIds.idConnectOtpNextButton).setOnClickListener {
            (activity as ConnectCarActivity).setCurrentStep(2)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The arguments are written under "someInt" and "someTitle", but this fragment never reads
         * them back.
         */
        fun newInstance(someInt : Int, title : String) : ConnectCarOtpFragment {
            return ConnectCarOtpFragment().apply {
                arguments = Bundle().apply {
                    putInt("someInt", someInt)
                    putString("someTitle", title)
                }
            }
        }
    }
}
