/*
 * Uses a single button both to show the enrolment outcome and to act on it. The activity calls
 * updateConfirmState with the outcome, which stores it and restyles the button. A click then
 * closes the activity on success or returns to the entry page otherwise. The flag and the inflated
 * view are companion fields shared by all instances, so onCreateView must run before
 * updateConfirmState, or reading the lateinit mView throws.
 */
package com.privalix.android.ui.pinCode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.privalix.android.MyRenaultApplication
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.rnw.R

class PinCodeInitFragment02 : Fragment() {

    companion object Factory2 {
        /**
         * The flag starts as false, so a click before any result arrives returns to page 0.
         */
        private var pinConfirmed = false
        private lateinit var mView: View

        fun newInstance(someInt: Int, someTitle: String): PinCodeInitFragment02 {
            val myFragment = PinCodeInitFragment02()

            val args = Bundle()
            args.putInt("someInt", someInt)
            args.putString("someTitle", someTitle)
            myFragment.arguments = args

            return myFragment
        }

    }

    fun updateConfirmState(success: Boolean) {
        pinConfirmed = success
        // The button is enabled for either outcome so that the user can leave or retry.
        mView.findViewById<BaseTextView>(ViewIds.idPasswordBtnConfirm).isEnabled = true
        if (success) {
            mView.findViewById<BaseTextView>(ViewIds.idPasswordBtnConfirm).setBackgroundResource(R.drawable.selector_btn_medium_round_yellow_fill)
            mView.findViewById<BaseTextView>(ViewIds.idPasswordBtnConfirm).text = MyRenaultApplication.getInstance().getString(
                R.string.label_dialog_success)

        } else {
            mView.findViewById<BaseTextView>(ViewIds.idPasswordBtnConfirm).setBackgroundResource(R.drawable.back_round_stroke_cccccc_r20)

            mView.findViewById<BaseTextView>(ViewIds.idPasswordBtnConfirm).text = MyRenaultApplication.getInstance().getString(
                R.string.label_password04)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The view is kept in the companion so that updateConfirmState, reached from the activity
        // through the adapter, can find the button.
        mView = inflater.inflate(R.layout.fragment_password_02, container, false)

        mView.findViewById<BaseTextView>(ViewIds.idPasswordBtnConfirm).setOnClickListener {
            // On failure, setPage(0) moves the indicator and the pager back to entry. The entry
            // fragment's stage is not reset here.
            if (pinConfirmed) {
                (activity as PinCodeInitActivity).closeActivity()
            } else {
                (activity as PinCodeInitActivity).setPage(0)
            }
        }

        return mView
    }
}
