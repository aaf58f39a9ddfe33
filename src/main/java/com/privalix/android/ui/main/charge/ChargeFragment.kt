/*
 * Shows one charging schedule entry read from the arguments: its "HHmm" start time goes to AM/PM,
 * hour and minute pickers, its duration in minutes to hour and minute pickers, and its week days
 * to seven toggle views. The title bar button, each day's tap area and the confirm button are
 * handed to listener objects that receive this fragment and its view. chargeInfo is set in
 * onCreateView before any of those listeners is attached.
 */
package com.privalix.android.ui.main.charge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.fragment.app.Fragment
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.data.ChargeScheduleData
import com.privalix.android.rnw.R
import java.util.Calendar

/** Edits one charging slot: start time, duration and week days; ChargeFormClickListener returns it. */
class ChargeFragment : Fragment() {

    /**
     * Null until onCreateView reads it from the arguments; the rest of this class dereferences it
     * with !!.
     */
    var chargeInfo: ChargeScheduleData.Data? = null

    /**
     * The two-digit form used by every picker here, e.g. 5 becomes "05".
     */
    fun formatPickerValue(value: Int): String = String.format("%02d", value)

    /**
     * The text view's enabled flag is the day's selection state, so flipping it selects or clears
     * that day.
     */
    fun toggleWeekDay(dayView: BaseTextView) {
        dayView.isEnabled = !dayView.isEnabled
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_mycar_charge_setting02, container, false)
        val title = arguments!!.getString("intentTitle")!!
        chargeInfo = arguments!!.getSerializable("intentChargeData") as ChargeScheduleData.Data

        // The close button goes to a listener that gets the title and this fragment.
        activity!!.findViewById<TopTitleBar>(ViewIds.idTopTitleBar).apply {
            setTitle(title)
            setTopBarStyle(2)
            setButtonClickListener(ChargeCloseClickListener(title, this@ChargeFragment), 1)
        }

        val startTime = chargeInfo!!.startTime ?: ""
        // Anything but four characters gives hour 0 and, below, minute 0; "1430" gives hour 14, PM
        // and 2 on the hour picker.
        val hour = if (startTime.length == 4) startTime.substring(0, 2).toInt() else 0
        // A null duration counts as 0 minutes.
        val duration = chargeInfo!!.duration ?: 0
        setPicker(view, ViewIds.idChargeStartPicker01, 1, if (hour > 11) 1 else 0, arrayOf(getString(R.string.label_am), getString(R.string.label_pm)))
        setPicker(view, ViewIds.idChargeStartPicker02, 11, hour % 12)
        setPicker(view, ViewIds.idChargeStartPicker03, 59, if (startTime.length == 4) startTime.substring(2, 4).toInt() % 60 else 0)
        // The duration in minutes is split into hours (0–23) and minutes (0–59). Example: 150
        // gives 2 hours and 30 minutes.
        setPicker(view, ViewIds.idChargeDurationPicker01, 23, duration / 60)
        setPicker(view, ViewIds.idChargeDurationPicker02, 59, duration % 60)

        val days = chargeInfo!!.dayOfWeeks ?: arrayOf()
        val listener = ChargeFormClickListener(view, this)
        for (i in WEEK_DAYS.indices) {
            // A null day list leaves every day off.
            view.findViewById<BaseTextView>(WEEK_TEXTS[i]).isEnabled = WEEK_DAYS[i] in days
            view.findViewById<View>(WEEK_LAYERS[i]).setOnClickListener(listener)
        }
        // One shared listener handles both the day taps and confirm.
        view.findViewById<View>(R.id.idChargeBtnConfirm).setOnClickListener(listener)
        return view
    }

    private fun setPicker(root: View, id: Int, max: Int, value: Int, labels: Array<String>? = null) {
        root.findViewById<NumberPicker>(id).apply {
            minValue = 0
            maxValue = max
            // labels is null for every picker but AM/PM, which clears any displayed values so the
            // formatter's numbers are shown.
            displayedValues = labels
            setFormatter { formatPickerValue(it) }
            // Set after the bounds so the value falls inside the new range.
            this.value = value
        }
    }

    companion object {
        // Monday first, as the form reads them
        private val WEEK_DAYS = arrayOf(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY)
        /**
         * WEEK_TEXTS and WEEK_LAYERS follow WEEK_DAYS index by index: index i is that day's text
         * view and tap area.
         */
        private val WEEK_TEXTS = arrayOf(ViewIds.idChargeWeekText01, ViewIds.idChargeWeekText02, ViewIds.idChargeWeekText03,
            ViewIds.idChargeWeekText04, ViewIds.idChargeWeekText05, ViewIds.idChargeWeekText06, ViewIds.idChargeWeekText07)
        private val WEEK_LAYERS = arrayOf(R.id.idChargeWeekLayer01, R.id.idChargeWeekLayer02, R.id.idChargeWeekLayer03,
            R.id.idChargeWeekLayer04, R.id.idChargeWeekLayer05, R.id.idChargeWeekLayer06, R.id.idChargeWeekLayer07)
    }
}
