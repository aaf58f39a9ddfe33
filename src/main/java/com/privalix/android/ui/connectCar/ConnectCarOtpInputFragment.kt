/*
 * Drives the one-time-code entry screen of the connect-car flow: six single-character inputs, a
 * five-minute countdown and a resend label. onCreateView builds the presenter and wires every
 * listener. The presenter then calls back through the ConnectCarView methods to show progress,
 * messages, errors or a step change. A shared text watcher and key listeners move focus between
 * the fields. Once all six fields hold text, their contents are joined in field order and sent to
 * the presenter for validation. Two flags hold shared state: timerRunning stops the countdown from
 * restarting, and reloadOnResume decides whether onResume restarts the presenter.
 */
package com.privalix.android.ui.connectCar

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.logging.Logger
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R

class ConnectCarOtpInputFragment: Fragment(), ConnectCarView {

    companion object {
        /**
         * Packs step and title into the arguments bundle under fixed keys, because a bundle
         * survives re-creation of the fragment by the framework and constructor parameters do not.
         */
        fun newInstance(step: Int,
                        title: String
        ): ConnectCarOtpInputFragment {
            val newFragment = ConnectCarOtpInputFragment()
            val args = Bundle()
            args.putInt("someInt", step)
            args.putString("someTitle", title)
            newFragment.arguments = args
            return newFragment
        }
    }

    /**
     * Assigned in onCreateView, so any use before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mConnectCarPresenter: ConnectCarPresenterImpl
    /**
     * Assigned in onCreateView; onDestroy cancels it, so onCreateView must have run before the
     * fragment is destroyed.
     */
    private lateinit var mCount: CountDownTimer
    /**
     * Set true by each tick and false by onFinish; showStep reads it so a repeated step-2 callback
     * does not restart a countdown that is already running.
     */
    private var timerRunning = false
    /**
     * Cleared by onSaveInstanceState and set back to true after every onResume, so only the resume
     * that follows a state save skips the presenter restart.
     */
    private var reloadOnResume = true

    /**
     * Handles the resend label: it empties all six fields, returns focus to the first, restarts
     * the presenter and hides the failure label. Each clear fires the shared text watcher, and
     * with field one empty that watcher also sends focus to field one.
     */
    private inner class ClearOtpClickListener(private val rootView: View) : View.OnClickListener {
        override fun onClick(v: View?) {
            val editPinView = rootView.findViewById<EditText>(ViewIds.idConnect04Edit01)
            editPinView.text.clear()

            val editPinView2 = rootView.findViewById<EditText>(ViewIds.idConnect04Edit02)
            editPinView2.text.clear()

            val editPinView3 = rootView.findViewById<EditText>(ViewIds.idConnect04Edit03)
            editPinView3.text.clear()

            val editPinView4 = rootView.findViewById<EditText>(ViewIds.idConnect04Edit04)
            editPinView4.text.clear()

            val editPinView5 = rootView.findViewById<EditText>(ViewIds.idConnect04Edit05)
            editPinView5.text.clear()

            val editPinView6 = rootView.findViewById<EditText>(ViewIds.idConnect04Edit06)
            editPinView6.text.clear()

            val editTextView = rootView.findViewById<EditText>(ViewIds.idConnect04Edit01)
            editTextView.requestFocus()

            mConnectCarPresenter.restart()

            val failureLabelTextView = rootView.findViewById<BaseTextView>(ViewIds.idConnect04TextFail)
            failureLabelTextView.visibility = View.INVISIBLE
        }
    }

    /**
     * When field two is already empty and the delete key arrives, focus moves back to field one.
     * Returning false leaves the event to the EditText's own handling. The listeners for fields
     * three and four work the same way, each targeting the field before it.
     */
    private inner class BackspaceFromEdit2Listener(private val rootView: View) :  View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            val editText = v as EditText

            // Only an empty field steps back; a delete in a field that holds a digit just erases
            // it, and the text watcher then decides where focus goes.
            if (editText.text.isEmpty() && keyCode == android.view.KeyEvent.KEYCODE_DEL) {
                val editPinView = rootView.findViewById<EditText>(ViewIds.idConnect04Edit01)
                editPinView.requestFocus()
            }

            return false
        }
    }

    private inner class BackspaceFromEdit3Listener(private val rootView: View) :  View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            val editText = v as EditText

            if (editText.text.isEmpty() && keyCode == android.view.KeyEvent.KEYCODE_DEL) {
                val editPinView = rootView.findViewById<EditText>(ViewIds.idConnect04Edit02)
                editPinView.requestFocus()
            }

            return false
        }
    }

    private inner class BackspaceFromEdit4Listener(private val rootView: View) :  View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            val editText = v as EditText

            if (editText.text.isEmpty() && keyCode == android.view.KeyEvent.KEYCODE_DEL) {
                val editPinView = rootView.findViewById<EditText>(ViewIds.idConnect04Edit03)
                editPinView.requestFocus()
            }

            return false
        }
    }

    /**
     * One watcher serves all six fields, so it ignores which field changed and recomputes focus
     * from how many leading fields are filled. rootView is searched for the fields, and view
     * supplies the window token used to hide the keyboard.
     */
    private inner class OtpTextWatcher(private val rootView: View, private val view: View) : TextWatcher {
        private fun filled(id: Int) =
                rootView.findViewById<EditText>(id).text.isNotEmpty()

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val editPinView6 = rootView.findViewById<EditText>(ViewIds.idConnect04Edit06)

            // Branches test the longest filled prefix first and stop at the first match. Example:
            // with fields one to three filled and four empty, focus goes to four. If only fields
            // one and three hold digits, the prefix ends at one and focus goes to field two.
            if (filled(ViewIds.idConnect04Edit01)  && filled(ViewIds.idConnect04Edit02) && filled(ViewIds.idConnect04Edit03) && filled(ViewIds.idConnect04Edit04) && filled(ViewIds.idConnect04Edit05) && filled(ViewIds.idConnect04Edit06)) {
                // Hide the keyboard
                val imm: InputMethodManager = rootView.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)

                val editPinView = rootView.findViewById<EditText>(ViewIds.idConnect04Edit01)
                // Joins the fields in order, so digits 4, 0, 9, 1, 7 and 3 become "409173", which
                // is passed to validateOtp.
                var pin = editPinView.text.toString()

                val editPinView2 = rootView.findViewById<EditText>(ViewIds.idConnect04Edit02)
                pin += editPinView2.text.toString()

                val editPinView3 = rootView.findViewById<EditText>(ViewIds.idConnect04Edit03)
                pin += editPinView3.text.toString()

                val editPinView4 = rootView.findViewById<EditText>(ViewIds.idConnect04Edit04)
                pin += editPinView4.text.toString()

                val editPinView5 = rootView.findViewById<EditText>(ViewIds.idConnect04Edit05)
                pin += editPinView5.text.toString()

                pin += editPinView6.text.toString()

                mConnectCarPresenter.validateOtp(pin)

                return
            } else if (filled(ViewIds.idConnect04Edit01)  && filled(ViewIds.idConnect04Edit02) && filled(ViewIds.idConnect04Edit03) && filled(ViewIds.idConnect04Edit04) && filled(ViewIds.idConnect04Edit05)) {
                editPinView6.requestFocus()

                return
            } else if (filled(ViewIds.idConnect04Edit01)  && filled(ViewIds.idConnect04Edit02) && filled(ViewIds.idConnect04Edit03) && filled(ViewIds.idConnect04Edit04)) {
                val editPinView5 = rootView.findViewById<EditText>(ViewIds.idConnect04Edit05)
                editPinView5.requestFocus()

                return
            } else if (filled(ViewIds.idConnect04Edit01)  && filled(ViewIds.idConnect04Edit02) && filled(ViewIds.idConnect04Edit03)) {
                val editPinView4 = rootView.findViewById<EditText>(ViewIds.idConnect04Edit04)
                editPinView4.requestFocus()

                return
            }

            if (filled(ViewIds.idConnect04Edit01)  && filled(ViewIds.idConnect04Edit02)) {
                val editPinView3 = rootView.findViewById<EditText>(ViewIds.idConnect04Edit03)
                editPinView3.requestFocus()

                return
            }

            if (filled(ViewIds.idConnect04Edit01)) {
                val editPinView2 = rootView.findViewById<EditText>(ViewIds.idConnect04Edit02)
                editPinView2.requestFocus()

                return
            }

            // Reached whenever field one is empty, including after a full clear or after its digit
            // is deleted.
            val editPinView = rootView.findViewById<EditText>(ViewIds.idConnect04Edit01)
            editPinView.requestFocus()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            // Do nothing
        }
    }

    /**
     * Writes the remaining time into the timer label once per interval. On expiry it shows 00 : 00
     * and reports the expiry message.
     */
    private inner class OtpCountDownTimer(private val rootView: View, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        private var minutes = 0L
        private var seconds = 0L

        override fun onTick(millisUntilFinished: Long) {
            timerRunning = true
            // Integer division truncates: 125400 ms left gives 125 seconds and 2 minutes, shown as
            // "02 : 05" after taking each value modulo 60.
            seconds = millisUntilFinished / 1000
            minutes = seconds / 60

            val countDownLabelView = rootView.findViewById<BaseTextView>(ViewIds.idConnect03TextTimer)

            countDownLabelView.text = "${formatTimeUnit(minutes % 60)} : ${formatTimeUnit(seconds % 60)}"
        }

        override fun onFinish() {
            Logger.logError("onFinish()")
            val countDownLabelTextView = rootView.findViewById<BaseTextView>(ViewIds.idConnect03TextTimer)

            countDownLabelTextView.text = "00 : 00"

            timerRunning = false

            // Passing true to showMessage also enables the resend label, so the user can request a
            // new code once time runs out.
            val errorLabel = getString(R.string.otp_valid_error_label)
            showMessage(errorLabel, true)
        }
    }

    /**
     * Pads single digits with a leading zero: 7 becomes "07", and 12 stays "12".
     */
    private fun formatTimeUnit(timeValue: Long) : String {
        return if (timeValue < 10) "0$timeValue" else timeValue.toString()
    }

    /**
     * Forwards the message to the host activity, which must be a ConnectCarActivity or the cast
     * throws ClassCastException. A displayed message also enables resend; passing false leaves the
     * label's state unchanged.
     */
    override fun showMessage(message: String, shouldDisplay: Boolean) {
        (activity as ConnectCarActivity).showMessage(message, shouldDisplay)

        if (shouldDisplay) {
            // Enable the OTP resend label
            val sendAgainTextView = requireView().findViewById<BaseTextView>(ViewIds.idConnect04BtnReSend)
            sendAgainTextView.isEnabled = true
        }
    }

    /**
     * Step 2 is the waiting-for-code state on this screen: the countdown starts unless it is
     * already running, and resend stays disabled until a message is displayed. Any other step goes
     * to the host activity.
     */
    override fun showStep(step: Int) {
        if (2 == step) {
            if (!timerRunning) {
                mCount.start()
            }

            // Disable the "send again" label
            val sendAgainTextView = requireView().findViewById<BaseTextView>(ViewIds.idConnect04BtnReSend)
            sendAgainTextView.isEnabled = false
        } else {
            (activity as ConnectCarActivity).setCurrentStep(step)
        }
    }

    /**
     * Both progress methods need the host to be a BaseActivity, or the cast throws.
     */
    override fun hideProgress() {
        val baseActivity = activity as BaseActivity
        baseActivity.hideLoading()
    }

    override fun showProgress() {
        val baseActivity = activity as BaseActivity
        baseActivity.showLoading()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        // Tag Screen for Analytics
        Analytics.logEvent("connect/validOtp", "ConnectCar")

        // The !! throws if the fragment is not attached. The presenter is created before any
        // listener, so every callback can use it.
        val application = activity!!.application
        mConnectCarPresenter = ConnectCarPresenterImpl(this, application)

        val view = inflater.inflate(R.layout.fragment_connect_04, container, false)

        // Add a text watcher to each field for OTP
        val otpTextWatcher = OtpTextWatcher(view, view)

        val editPinView = view.findViewById<EditText>(ViewIds.idConnect04Edit01)
        editPinView.addTextChangedListener(otpTextWatcher)

        val editPinView2 = view.findViewById<EditText>(ViewIds.idConnect04Edit02)
        editPinView2.addTextChangedListener(otpTextWatcher)

        val editPinView3 = view.findViewById<EditText>(ViewIds.idConnect04Edit03)
        editPinView3.addTextChangedListener(otpTextWatcher)

        val editPinView4 = view.findViewById<EditText>(ViewIds.idConnect04Edit04)
        editPinView4.addTextChangedListener(otpTextWatcher)

        val editPinView5 = view.findViewById<EditText>(ViewIds.idConnect04Edit05)
        editPinView5.addTextChangedListener(otpTextWatcher)

        val editPinView6 = view.findViewById<EditText>(ViewIds.idConnect04Edit06)
        editPinView6.addTextChangedListener(otpTextWatcher)

        // Backspace navigation starts at field two because field one has no earlier field to
        // return to.
        editPinView2.setOnKeyListener(BackspaceFromEdit2Listener(view))
        editPinView3.setOnKeyListener(BackspaceFromEdit3Listener(view))
        editPinView4.setOnKeyListener(BackspaceFromEdit4Listener(view))

        editPinView5.setOnKeyListener(BackspaceFromEdit5Listener(view))
        editPinView6.setOnKeyListener(BackspaceFromEdit6Listener(view))

        // Setup a click listener for the "send again" label
        val sendAgainTextView = view.findViewById<BaseTextView>(ViewIds.idConnect04BtnReSend)
        sendAgainTextView.setOnClickListener(ClearOtpClickListener(view))

        // Create a countdown timer
        // On finish, display the "send again" text
        mCount = OtpCountDownTimer(view, 5L * 60L * 1000L, 1000L)

        return view
    }

    /**
     * Cancelling stops further ticks and onFinish, both of which look up views from the inflated
     * layout.
     */
    override fun onDestroy() {
        super.onDestroy()

        mCount.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The presenter restarts on the first resume and after ordinary pauses; after a state save,
     * only the flag is reset.
     */
    override fun onResume() {
        super.onResume()
        if (reloadOnResume) {
            mConnectCarPresenter.restart()
        }

        reloadOnResume = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        reloadOnResume = false
    }

    /**
     * Shows the failure label, which stays visible until a resend click hides it again.
     */
    override fun showValidationError() {
        val failureLabelTextView = requireView().findViewById<BaseTextView>(ViewIds.idConnect04TextFail)
        failureLabelTextView.visibility = View.VISIBLE
    }
}
