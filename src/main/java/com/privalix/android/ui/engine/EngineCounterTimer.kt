/*
 * Counts down the remaining engine run time on the counter view inside the given root view,
 * ticking at the given interval, and finishes the fragment's activity when the time runs out.
 */
package com.privalix.android.ui.engine

import android.os.CountDownTimer
import android.util.TypedValue
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.logging.Logger
import com.privalix.android.rnw.R
import android.view.View

class EngineCounterTimer(val view:View,millis:Long,val finalTime:Long,intervalMillis:Long,val fragment:EngineFragment):
CountDownTimer( finalTime, intervalMillis){
    private var minutes:Long = 0
    private var seconds:Long = 0
    override fun onFinish() {
        Logger.logError("onFinish()");
        fragment.activity!!.finish();
    }

    /**
     * Whole seconds and minutes come from the remaining milliseconds. For example, 95,400 ms gives
     * seconds 95 and minutes 1, shown as "01 : 35". Below 30 seconds the digits give way to a
     * smaller text label.
     */
    override fun onTick(millisUntilFinished: Long) {
        seconds = millisUntilFinished / 1000;
        minutes = seconds / 60;
        if (seconds < 30) {
            view.findViewById<BaseTextView>(R.id.idEngineCounter)!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19f)
            view.findViewById<BaseTextView>(R.id.idEngineCounter)!!.text = fragment.getString(R.string.label_engine_under_counter)
        } else {
            view.findViewById<BaseTextView>(R.id.idEngineCounter)!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36f)
            view.findViewById<BaseTextView>(R.id.idEngineCounter)!!.text =
                    "${EngineFragment.formatTime(
                        fragment,
                        minutes % 60
                    )}" + " : " + "${EngineFragment.formatTime(
                        fragment,
                        seconds % 60
                    )}"
        }
    }
}
