/*
 * Collects a four-field PIN twice and passes it to the activity only when both entries match. A
 * single PinTextWatcher listens on all four EditTexts. On each change it counts the filled fields
 * and moves focus to the first empty one, and once all four are filled it joins them into the PIN.
 * The stage is kept in the companion fields currentState and firstPin, which every instance
 * shares: 1000 means the first entry is awaited, and any other value means confirmation.
 * applyState switches the prompt, icon and step indicator and clears the fields, and onDestroy
 * resets both companion fields.
 */
package com.privalix.android.ui.pinCode

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R

class PinCodeInitFragment01 : Fragment() {
    /**
     * rootView is used for field lookups, fragment for stage changes, and focusView supplies the
     * window token used to hide the keyboard.
     */
    class PinTextWatcher(
        private val rootView: View,
        private val fragment: PinCodeInitFragment01,
        private val focusView: View
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Do nothing
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The count only checks whether each field is non-empty, so the fields can be filled
            // in any order.
            var numberOfFieldComplete = 0
            if (rootView.findViewById<EditText>(ViewIds.idPasswordEdit01).text.isNotEmpty())
                numberOfFieldComplete++
            if (rootView.findViewById<EditText>(ViewIds.idPasswordEdit02).text.isNotEmpty())
                numberOfFieldComplete++
            if (rootView.findViewById<EditText>(ViewIds.idPasswordEdit03).text.isNotEmpty())
                numberOfFieldComplete++
            if (rootView.findViewById<EditText>(ViewIds.idPasswordEdit04).text.isNotEmpty())
                numberOfFieldComplete++

            if (numberOfFieldComplete == 4) {
                val imm = rootView.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(focusView.windowToken, 0)

                val pin1 = rootView.findViewById<EditText>(ViewIds.idPasswordEdit01).text.toString()
                val pin2 = rootView.findViewById<EditText>(ViewIds.idPasswordEdit02).text.toString()
                val pin3 = rootView.findViewById<EditText>(ViewIds.idPasswordEdit03).text.toString()
                val pin4 = rootView.findViewById<EditText>(ViewIds.idPasswordEdit04).text.toString()
                // For example, fields holding "1", "2", "3" and "4" produce "1234".
                val pinCode = "$pin1$pin2$pin3$pin4"

                // In the first stage the PIN is stored and the stage moves to 1001. applyState
                // then clears the fields for the second entry.
                if (currentState == 1000) {
                    firstPin = pinCode
                    fragment.applyState(1001)
                } else {
                    // The order of these calls matters. applyState(1000) calls setPage(0) itself,
                    // so setPage(2) must come after it to leave the indicator on step 3 and the
                    // pager on the confirmation fragment.
                    if (firstPin == pinCode) {
                        fragment.applyState(1000)
                        fragment.clearFieldsAndFocus()

                        (fragment.activity as PinCodeInitActivity).setPage(2)

                        (fragment.activity as PinCodeInitActivity).submitPinCode(pinCode)

                    } else {
                        // On a mismatch the stage stays at 1001 and firstPin is kept. For example,
                        // entering "1234" and then "1243" shows the failure text and asks only for
                        // the confirmation again.
                        rootView.findViewById<BaseTextView>(ViewIds.idPasswordTextFail).visibility = View.VISIBLE
                        fragment.clearFieldsAndFocus()
                    }
                }
            } else if (rootView.findViewById<EditText>(ViewIds.idPasswordEdit01).text.isNotEmpty() && rootView.findViewById<EditText>(ViewIds.idPasswordEdit02).text.isNotEmpty()
                && rootView.findViewById<EditText>(ViewIds.idPasswordEdit03).text.isNotEmpty()
            ) {
                // With fewer than four fields filled, focus goes to the first empty field counting
                // from field 1. For example, if fields 1 and 3 are filled and field 2 is empty,
                // focus moves to field 2.
                rootView.findViewById<EditText>(ViewIds.idPasswordEdit04).requestFocus()
            } else if (rootView.findViewById<EditText>(ViewIds.idPasswordEdit01).text.isNotEmpty() && rootView.findViewById<EditText>(ViewIds.idPasswordEdit02).text.isNotEmpty()
            ) {
                rootView.findViewById<EditText>(ViewIds.idPasswordEdit03).requestFocus()
            } else if (rootView.findViewById<EditText>(ViewIds.idPasswordEdit01).text.isNotEmpty()) {
                rootView.findViewById<EditText>(ViewIds.idPasswordEdit02).requestFocus()
            } else {
                // Field 1 is empty, which includes the state right after the fields are cleared.
                rootView.findViewById<EditText>(ViewIds.idPasswordEdit01).requestFocus()
            }
        }

        override fun afterTextChanged(s: Editable) {
            //Do nothing
        }
    }

    /**
     * These fields belong to the class, not to an instance, so a recreated fragment keeps the
     * stage and the first PIN until onDestroy resets them.
     */
    companion object Factory2 {
        private var currentState: Int = 1000
        private var firstPin: String = ""

        fun newInstance(someInt: Int, someTitle: String): PinCodeInitFragment01 {
            val myFragment = PinCodeInitFragment01()

            val args = Bundle()
            args.putInt("someInt", someInt)
            args.putString("someTitle", someTitle)
            myFragment.arguments = args

            return myFragment
        }
    }

    /**
     * Each clear fires the watcher with fewer than four fields filled, so the watcher only moves
     * focus and cannot start the PIN branch again.
     */
    private fun clearFieldsAndFocus() {
        (requireView().findViewById<EditText>(ViewIds.idPasswordEdit01)).text.clear()
        (requireView().findViewById<EditText>(ViewIds.idPasswordEdit02)).text.clear()
        (requireView().findViewById<EditText>(ViewIds.idPasswordEdit03)).text.clear()
        (requireView().findViewById<EditText>(ViewIds.idPasswordEdit04)).text.clear()
        requireView().findViewById<EditText>(ViewIds.idPasswordEdit01).requestFocus()
    }

    private fun applyState(state: Int) {
        currentState = state
        // Only 1000 selects the first-entry stage, and any other value is treated as confirmation.
        if (1000 == state) {
            (requireView().findViewById<BaseTextView>(ViewIds.idPasswordText01)).text = getString(R.string.label_password01)
            (requireView().findViewById<ImageView>(ViewIds.idPasswordIcon)).setImageResource(2131231173)
            requireView().findViewById<BaseTextView>(ViewIds.idPasswordTextFail).visibility = View.GONE
            requireView().findViewById<BaseTextView>(ViewIds.idPasswordBtnReSend).visibility = View.GONE
            (activity as PinCodeInitActivity).setPage(0)
        } else {
            requireView().findViewById<BaseTextView>(ViewIds.idPasswordText01).text = getString(R.string.label_password02)
            (requireView().findViewById<ImageView>(ViewIds.idPasswordIcon)).setImageResource(2131231177)
            // The re-send button is visible only during confirmation, and its click handler
            // returns the flow to the first stage.
            requireView().findViewById<BaseTextView>(ViewIds.idPasswordBtnReSend).visibility = View.VISIBLE
            (activity as PinCodeInitActivity).setPage(1)
            Analytics.logEvent("remotePin/checkPincode", "RemotePinSet")
        }
        // Every stage change starts with empty fields and focus on field 1.
        clearFieldsAndFocus()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This event is logged each time the view is created, not only once per flow.
        Analytics.logEvent("remotePin/setPincode", "RemotePinSet")
        val rootView = inflater.inflate(R.layout.fragment_password_01, container, false)

        // rootView serves both as the lookup root and as the view whose window token hides the
        // keyboard.
        val pinTextWatcher = PinTextWatcher(rootView, this, rootView)
        rootView.findViewById<EditText>(ViewIds.idPasswordEdit01).addTextChangedListener(pinTextWatcher)
        rootView.findViewById<EditText>(ViewIds.idPasswordEdit02).addTextChangedListener(pinTextWatcher)
        rootView.findViewById<EditText>(ViewIds.idPasswordEdit03).addTextChangedListener(pinTextWatcher)
        rootView.findViewById<EditText>(ViewIds.idPasswordEdit04).addTextChangedListener(pinTextWatcher)

        // Going back to the first stage leaves firstPin in place, but the next complete entry
        // overwrites it.
        rootView.findViewById<BaseTextView>(ViewIds.idPasswordBtnReSend).setOnClickListener {
            applyState(1000)
        }

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reset makes the next fragment start at stage 1000 with no stored PIN.
        currentState = 1000
        firstPin = ""
    }
}
