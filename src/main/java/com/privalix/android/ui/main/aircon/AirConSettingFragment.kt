/*
 * Loads one A/C schedule entry from the fragment arguments and spreads its "HHmm" start time over
 * an AM/PM picker, a 0–11 hour picker and a minute picker, and its week days over seven toggle
 * views. Tapping a day's tap area flips its text view's enabled flag, and that flag is the
 * selection state itself. On confirm the pickers and toggles are read back into the same Data
 * object, which is marked activated and returned to the calling activity as a RESULT_OK extra
 * under the key it arrived with.
 */
package com.privalix.android.ui.main.aircon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.fragment.app.Fragment
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.data.HvacScheduleData
import com.privalix.android.rnw.R
import java.util.Calendar

/** Edits one A/C slot (start time "HHmm" and week days) and returns it under the same idx. */
class AirConSettingFragment : Fragment() {

    /**
     * Set in onCreateView from the arguments; confirm writes into this object before putting it in
     * the result intent.
     */
    private lateinit var airconInfo: HvacScheduleData.Data

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_mycar_aircon_setting02, container, false)
        // The arguments must hold this key with a HvacScheduleData.Data, or the cast or the !!
        // throws.
        airconInfo = arguments!!.getSerializable("intentAirconData") as HvacScheduleData.Data

        // The title bar belongs to the host activity; its button finishes the activity without
        // setting a result.
        activity!!.findViewById<TopTitleBar>(ViewIds.idTopTitleBar).apply {
            setTitle(arguments!!.getString("intentTitle")!!)
            setTopBarStyle(2)
            setButtonClickListener(View.OnClickListener { activity!!.finish() }, 1)
        }

        val time = airconInfo.readyAtTime
        // A time that is not exactly four characters starts the pickers at 12:00 AM (hour 0,
        // minute 0). Example: "1430" gives hour 14, so PM is selected and the hour picker shows 2.
        val hour = if (time.length == 4) time.substring(0, 2).toInt() else 0
        // Picker 01 holds 0 for AM and 1 for PM; the labels are shown in place of the formatted
        // numbers.
        picker(view, R.id.idAirconStartPicker01, 1, if (hour > 11) 1 else 0).displayedValues =
            arrayOf(getString(R.string.label_am), getString(R.string.label_pm))
        picker(view, R.id.idAirconStartPicker02, 11, hour % 12)
        // The minutes are taken mod 60 to stay inside the 0–59 picker, so "0075" shows 15.
        picker(view, R.id.idAirconStartPicker03, 59, if (time.length == 4) time.substring(2, 4).toInt() % 60 else 0)

        // A null day list leaves every day off.
        val days = airconInfo.dayOfWeeks ?: arrayOf()
        for (i in WEEK_DAYS.indices) {
            val dayView = view.findViewById<BaseTextView>(WEEK_TEXTS[i])
            dayView.isEnabled = WEEK_DAYS[i] in days
            view.findViewById<View>(WEEK_LAYERS[i]).setOnClickListener { dayView.isEnabled = !dayView.isEnabled }
        }
        view.findViewById<View>(R.id.idAirconBtnConfirm).setOnClickListener { confirm(view) }
        return view
    }

    /**
     * Sets the range 0..max with two-digit labels; the value is set after the bounds so it is
     * placed within the new range.
     */
    private fun picker(root: View, id: Int, max: Int, value: Int): NumberPicker =
        root.findViewById<NumberPicker>(id).apply {
            minValue = 0
            maxValue = max
            setFormatter { String.format("%02d", it) }
            this.value = value
        }

    // Fills the slot from the pickers and the selected days, then hands it back to the schedule screen
    private fun confirm(root: View) {
        // Rebuilds the 24-hour value as the hour picker plus 12 for PM. Example: PM with 2 gives
        // 14, AM with 0 gives 0, so midnight is stored as "00".
        val hour = root.findViewById<NumberPicker>(R.id.idAirconStartPicker02).value +
                if (root.findViewById<NumberPicker>(R.id.idAirconStartPicker01).value == 1) 12 else 0
        airconInfo.readyAtTime = String.format("%02d%02d", hour, root.findViewById<NumberPicker>(R.id.idAirconStartPicker03).value)
        // Keeps the Monday-first order of WEEK_DAYS and stores only the Calendar constants of days
        // whose text view is enabled.
        airconInfo.dayOfWeeks = WEEK_DAYS.filterIndexed { i, _ -> root.findViewById<BaseTextView>(WEEK_TEXTS[i]).isEnabled }.toTypedArray()
        airconInfo.activated = "Y"
        activity!!.setResult(Activity.RESULT_OK, Intent().putExtra("intentAirconData", airconInfo))
        activity!!.finish()
    }

    companion object {
        /**
         * The three arrays are parallel: index i pairs a Calendar day with its text view and its
         * tap area.
         */
        private val WEEK_DAYS = arrayOf(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY)
        private val WEEK_TEXTS = arrayOf(R.id.idAirconWeekText01, R.id.idAirconWeekText02, R.id.idAirconWeekText03,
            R.id.idAirconWeekText04, R.id.idAirconWeekText05, R.id.idAirconWeekText06, R.id.idAirconWeekText07)
        private val WEEK_LAYERS = arrayOf(R.id.idAirconWeekLayer01, R.id.idAirconWeekLayer02, R.id.idAirconWeekLayer03,
            R.id.idAirconWeekLayer04, R.id.idAirconWeekLayer05, R.id.idAirconWeekLayer06, R.id.idAirconWeekLayer07)
    }
}
