/*
 * Shows the engine screen: a status line, a start/stop button and a ten-minute run counter, all
 * driven by results from EnginePresenter. On creation it restores a running counter from the start
 * time kept in the app prefs. setLoading switches the screen between running and stopped, and
 * saves or clears that start time. While the engine runs, a 30-second status timer asks the
 * presenter for the engine state, and handleStatusCode either updates this screen or asks
 * EngineActivity to show another fragment. Taps on the button reach sendEngineRequest through the
 * companion helpers, which ask for the PIN or open PIN setup.
 */
package com.privalix.android.ui.engine

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.privalix.android.base.BaseActivity
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.logging.Logger.logError
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.dialogs.CheckPincodeDialog
import com.privalix.android.ui.pinCode.PinCodeInitActivity

/**
 * Engine case results, this class handle events that raised from
 * re-engineer case,
 * case 10 as example waiting engineer, that handled in current fragment .
 */
class EngineFragment : Fragment(), EngineView {

    /**
     * Created in onCreateView, so lifecycle methods and timers that use it must run only after the
     * view has been created.
     */
    private lateinit var presenter: EnginePresenter

    /**
     * Counts down the run time. It is replaced on each start and cancelled on stop, on status code
     * "10" and in onDestroy.
     */
    private var counterTimer: CountDownTimer? = null
    /**
     * Fires one state request after 30 seconds. It is created once and then restarted rather than
     * replaced.
     */
    private var statusTimer: CountDownTimer? = null

    /**
     * setLoading sets this to the opposite of its argument, and onCreateView clears it when it
     * restores a running counter.
     */
    private var engineStopped = true

    /**
     * engineStopped tells which command was pending. If the engine was stopped, the result belongs
     * to a start, so the start message is shown and setLoading(true) moves the screen to running.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            showMessage(getString(if (engineStopped) R.string.label_engine_start_success else R.string.label_engine_stop_success), false)
            setLoading(engineStopped)
        } else {
            showMessage(getString(if (engineStopped) R.string.label_engine_start_fail else R.string.label_engine_stop_fail), true)
            // For the PIN setup request code, a failed result still asks the presenter for the
            // engine state, with the false flag.
            if (REQUEST_PINCODE_INIT == requestCode) {
                val prefs = SessionManager.getAppPref(activity!!)
                presenter.postEngineState(prefs.vin, false)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        presenter = EnginePresenter(this, activity!!.application)

        val view = inflater.inflate(R.layout.fragment_engine_case_code10, container, false)
        // The code argument must be present. A value of "10" forces the stopped layout whatever
        // the saved start time is.
        val case = arguments!!.getString("code")
        view.findViewById<ImageView>(R.id.idEngineBtnStart)
                .setOnClickListener(StartClickListener(view, this))
        val prefs = SessionManager.getAppPref(activity!!)
        val engineStartTime = prefs.engineStartTime
        val currentTime = System.currentTimeMillis()
        // Remaining run time: a start 4 minutes ago gives 600000 - 240000 = 360000 ms. A saved
        // start time of 0, as after a stop, makes the elapsed time far above ten minutes, so the
        // stopped branch is taken.
        val finalTime = MINUTES_10 - (currentTime - engineStartTime)
        if (case != "10" && currentTime - engineStartTime < MINUTES_10) {
            var str = getString(R.string.label_engine_status_start)
            var spannableBuilder = SpannableStringBuilder(str)
            var color = Color.parseColor("#00bf70")
            // Colors characters 11 to 18 of the status string, so each status string needs at
            // least 19 characters or setSpan throws.
            spannableBuilder.setSpan(ForegroundColorSpan(color), 11, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            var engineStatus = view.findViewById<TextView>(R.id.idEngineTextStatus)
            engineStatus.setText(spannableBuilder)

            view.findViewById<ImageView>(R.id.idEngineBtnStart).setBackgroundResource(R.drawable.img_engine_stop)

            view.findViewById<LinearLayout>(R.id.idEngineCounterLayer).setVisibility(View.VISIBLE)

            // The counter runs only for the time left, so reopening the screen keeps the same end
            // time as the original start.
            counterTimer = EngineCounterTimer(view, currentTime - engineStartTime, finalTime,
                    1000L, this)
            counterTimer!!.start()
            // Marks the engine as running, so onResume will request its state.
            engineStopped = false
        } else {
            var str = getString(R.string.label_engine_status_stop)
            val spannableBuilder = SpannableStringBuilder(str)
            val color = Color.parseColor("#ff3d3d")
            spannableBuilder.setSpan(ForegroundColorSpan(color), 11, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            var engineStatus = view.findViewById<TextView>(R.id.idEngineTextStatus)
            engineStatus.setText(spannableBuilder)
            view.findViewById<LinearLayout>(R.id.idEngineCounterLayer).setVisibility(View.GONE)
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.dispose()
        // Both timers are cancelled here; otherwise they would keep ticking and calling into a
        // fragment whose presenter has just been disposed.
        if (counterTimer != null) {
            counterTimer!!.cancel()
        }
        statusTimer?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Only a running engine is polled on return to the screen, with the same true flag the
        // status timer uses.
        if (!engineStopped) {
            val prefs = SessionManager.getAppPref(activity!!)
            presenter.postEngineState(prefs.vin, true)
        }
    }

    override fun onStop() {
        super.onStop()
        // Only the status timer is stopped here; the run counter keeps counting while the screen
        // is not visible.
        if (!engineStopped) statusTimer?.cancel()
    }


    /**
     * true shows the running layout, stores the current time as the start time and restarts a full
     * ten-minute counter. false shows the stopped layout, resets the start time to 0 and cancels
     * both timers.
     */
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            val str = getString(R.string.label_engine_status_start)
            val spannableBuilder = SpannableStringBuilder(str)
            val color = Color.parseColor("#00bf70")
            spannableBuilder.setSpan(ForegroundColorSpan(color), 11, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val engineStatus = requireView().findViewById<TextView>(R.id.idEngineTextStatus)
            engineStatus.setText(spannableBuilder)
            requireView().findViewById<ImageView>(R.id.idEngineBtnStart)
                    .setBackgroundResource(R.drawable.img_engine_stop)
            val prefs = SessionManager.getAppPref(activity!!)
            prefs.engineStartTime=System.currentTimeMillis();

            requireView().findViewById<LinearLayout>(R.id.idEngineCounterLayer)
                    .setVisibility(View.VISIBLE)

            // The old counter is cancelled before it is replaced, so two timers never write to the
            // counter view at once.
            if (counterTimer != null) counterTimer!!.cancel()
            counterTimer = object : CountDownTimer(MINUTES_10, 1000) {
                private var minutes: Long = 0
                private var seconds: Long = 0
                override fun onTick(millisUntilFinished: Long) {
                    seconds = millisUntilFinished / 1000
                    minutes = seconds / 60
                    // Same rule as EngineCounterTimer: under 30 seconds a label replaces the
                    // minute and second digits.
                    if (seconds < 30) {
                        requireView().findViewById<BaseTextView>(R.id.idEngineCounter).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19f)
                        requireView().findViewById<BaseTextView>(R.id.idEngineCounter).text = getString(R.string.label_engine_under_counter)
                    } else {
                        requireView().findViewById<BaseTextView>(R.id.idEngineCounter).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36f)
                        requireView().findViewById<BaseTextView>(R.id.idEngineCounter).text =
                                padTwoDigits(minutes % 60) + " : " + padTwoDigits(seconds % 60)
                    }
                }

                override fun onFinish() {
                    logError("onFinish()")
                    activity!!.finish()
                }
            }
            counterTimer!!.start()

            // Created only on the first start. Later starts reuse and restart the same timer,
            // which sends one state request when its 30 seconds end.
            if (statusTimer == null) statusTimer = object : CountDownTimer(THIRTY_SEC, 1000L) {
                override fun onFinish() {

                    val prefs = SessionManager.getAppPref(activity!!)
                    presenter.postEngineState(prefs.vin, true)
                }

                override fun onTick(millisUntilFinished: Long) {
                    logError("mCountToStatus tick  : $millisUntilFinished")
                }
            }
            statusTimer!!.start()

        } else {
            val str = getString(R.string.label_engine_status_stop)
            val spannableBuilder = SpannableStringBuilder(str)
            val color = Color.parseColor("#ff3d3d")
            spannableBuilder.setSpan(ForegroundColorSpan(color), 11, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            requireView().findViewById<TextView>(R.id.idEngineTextStatus).setText(spannableBuilder)
            requireView().findViewById<LinearLayout>(R.id.idEngineCounterLayer)
                    .setVisibility(View.GONE)
            requireView().findViewById<ImageView>(R.id.idEngineBtnStart)
                    .setBackgroundResource(R.drawable.spin_engine_anim)
            val prefs = SessionManager.getAppPref(activity!!)
            prefs.engineStartTime=0
            if (counterTimer != null) counterTimer!!.cancel()
            statusTimer?.cancel()
        }
        // isLoading true means running, so engineStopped becomes false.
        engineStopped = !isLoading
    }

    /**
     * Requests the engine state with the false flag rather than showing any progress view.
     */
    override fun showProgress() {
        val prefs = SessionManager.getAppPref(activity!!)
        presenter.postEngineState(prefs.vin, false)
    }

    override fun showMessage(message: String, isError: Boolean) {
        (activity as EngineActivity).showMessage(message, isError)
    }


    override fun showProgress2() {
        (activity as BaseActivity).showLoading()
    }

    override fun hideProgress2() {
        (activity as BaseActivity).hideLoading()
    }

    /**
     * Performs the same presenter cleanup that onDestroy does.
     */
    override fun dismissDialog() {
        presenter.dispose()
    }

    /**
     * With isEmpty set, code "10" shows the stopped layout, and codes "11", "2", "3", "02" and
     * "03" reset the start time and pass the code to EngineActivity. Other codes change nothing on
     * screen. Without isEmpty, EngineActivity shows the fragment for the code.
     */
    override fun handleStatusCode(code: String, isEmpty: Boolean) {
        if (isEmpty) {
            if (code == "10") {
                if (counterTimer != null) counterTimer!!.cancel()
                statusTimer?.cancel()
                var str = getString(R.string.label_engine_status_stop)
                var spannableBuilder = SpannableStringBuilder(str)
                val color = Color.parseColor("#ff3d3d")
                spannableBuilder.setSpan(ForegroundColorSpan(color), 11, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                var engineStatus = requireView().findViewById<TextView>(R.id.idEngineTextStatus)
                engineStatus.setText(spannableBuilder)
                var engineCounter = requireView().findViewById<LinearLayout>(R.id.idEngineCounterLayer)
                engineCounter.setVisibility(View.GONE)
                requireView().findViewById<ImageView>(R.id.idEngineBtnStart)
                        .setBackgroundResource(R.drawable.spin_engine_anim)
                engineStopped = true
            } else if (code == "11" || code == "2" || code == "3" || code == "02" || code == "03") {
                if (counterTimer != null) counterTimer!!.cancel()
                statusTimer?.cancel()
                val prefs = SessionManager.getAppPref(activity!!)
                prefs.engineStartTime=0;
                (activity as EngineActivity).showFragmentForCode(code, true)
            }

            // For every empty result, including "10" after the cancel above, the status timer
            // starts again, so the state keeps being requested every 30 seconds.
            if (statusTimer == null) statusTimer = object : CountDownTimer(THIRTY_SEC, 1000) {
                override fun onFinish() {

                    val prefs = SessionManager.getAppPref(activity!!)
                    presenter.postEngineState(prefs.vin, true)
                }

                override fun onTick(millisUntilFinished: Long) {
                    logError("mCountToStatus tick  : $millisUntilFinished")
                }
            }
            statusTimer!!.start()
        } else {
            (activity as EngineActivity).showFragmentForCode(code, false)
        }
    }


    companion object {
        /**
         * Compared against requestCode in onActivityResult.
         */
        private const val REQUEST_PINCODE_INIT = 1011
        private const val MINUTES_10 = 600000L
        private const val THIRTY_SEC = 30000L

        /**
         * These companion helpers let StartClickListener and EngineCounterTimer reach the
         * fragment's private members.
         */
        internal fun requestEngine(fragment: EngineFragment, toStart: Boolean) {
            fragment.sendEngineRequest(toStart)
        }

        private fun getPresenter(fragment: EngineFragment): EnginePresenter {
            return fragment.presenter;
        }

        internal fun isEngineStopped(fragment: EngineFragment): Boolean {
            return fragment.engineStopped;
        }

        internal fun formatTime(fragment: EngineFragment, l: Long): String {
            return fragment.padTwoDigits(l)
        }
    }

    private fun sendEngineRequest(toStart: Boolean) {
        // vehiclesData must be set, or the !! on the next line throws.
        val vdata = SessionManager.getAppPref(context!!).vehiclesData
        vdata!!
        // With a PIN set, the dialog collects it and its callback sends the start or stop command.
        // Without one, PIN setup opens and no command is sent.
        if ("Y" == vdata.pinSet) {
            CheckPincodeDialog(activity as EngineActivity) { pinCode ->
                Analytics.logEvent("remote/initSrp", "RemoteControl")
                getPresenter(this).sendEngineCommand(pinCode, toStart)
            }
        } else {
            startActivity(Intent(activity, PinCodeInitActivity::class.java))
        }
    }

    /**
     * Pads to two digits: 7 gives "07" and 42 stays "42".
     */
    private fun padTwoDigits(l: Long): String {
        if (l < 10)
            return "0$l"
        else
            return l.toString()
    }

}
