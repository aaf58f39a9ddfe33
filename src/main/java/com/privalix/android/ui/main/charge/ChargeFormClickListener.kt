/*
 * Handles clicks on the charge schedule form. Tapping one of seven weekday layers passes the
 * matching weekday text to the fragment, and the confirm button reads the whole form back into the
 * fragment's chargeInfo. On confirm, the start pickers become a time string, the duration pickers
 * become one count, and the enabled weekday texts become an array of Calendar day constants in
 * Monday-to-Sunday order. The updated chargeInfo is then returned under the extra
 * "intentChargeData" with RESULT_OK, and the activity is finished. The weekday texts' enabled
 * state is the state shared between the toggle clicks and the confirm click.
 */
package com.privalix.android.ui.main.charge

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.NumberPicker
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.rnw.R
import java.util.Calendar

internal class ChargeFormClickListener(private val formView: View, private val fragment: ChargeFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        when {
            view.id == R.id.idChargeBtnConfirm -> {
                // start time: hour (plus 12 for PM) followed by the formatted minutes
                val etHour = formView.findViewById<NumberPicker>(ViewIds.idChargeStartPicker01)
                var hour = StringBuilder()
                // When the first start picker is 1, the hour gets 12 added and is appended without
                // formatPickerValue; otherwise the hour goes through formatPickerValue. For
                // example, a first picker of 1 and a second of 3 make the hour part 15.
                if (etHour.value == 1)
                    hour.append(formView.findViewById<NumberPicker>(ViewIds.idChargeStartPicker02).value + 12)
                else
                    hour.append(fragment.formatPickerValue(formView.findViewById<NumberPicker>(ViewIds.idChargeStartPicker02).value))
                // The formatted third picker is appended directly after the hour, so the stored
                // start time is a plain concatenation with no separator.
                val expectedTime = hour.append(fragment.formatPickerValue(formView.findViewById<NumberPicker>(ViewIds.idChargeStartPicker03).value)).toString()
                // Duration is the first picker times 60 plus the second: values 2 and 15 give 135.
                val expectedDuration = formView.findViewById<NumberPicker>(ViewIds.idChargeDurationPicker01).value * 60 + formView.findViewById<NumberPicker>(ViewIds.idChargeDurationPicker02).value
                // The first pass counts the enabled weekday texts so the day array can be sized
                // exactly; with no day selected it becomes a zero-length array, not null.
                var selectedItems = 0
                if (formView.findViewById<BaseTextView>(ViewIds.idChargeWeekText01).isEnabled)
                    selectedItems++
                if (formView.findViewById<BaseTextView>(ViewIds.idChargeWeekText02).isEnabled)
                    selectedItems++
                if (formView.findViewById<BaseTextView>(ViewIds.idChargeWeekText03).isEnabled)
                    selectedItems++
                if (formView.findViewById<BaseTextView>(ViewIds.idChargeWeekText04).isEnabled)
                    selectedItems++
                if (formView.findViewById<BaseTextView>(ViewIds.idChargeWeekText05).isEnabled)
                    selectedItems++
                if (formView.findViewById<BaseTextView>(ViewIds.idChargeWeekText06).isEnabled)
                    selectedItems++
                if (formView.findViewById<BaseTextView>(ViewIds.idChargeWeekText07).isEnabled)
                    selectedItems++
                val expectedDays = arrayOfNulls<Int?>(selectedItems)
                var i = 0
                while (i < expectedDays.size) {
                    expectedDays[i] = 0
                    i++
                }
                // The second pass repeats the same seven checks in the same order and writes to
                // consecutive indices. It must stay in step with the counting pass, or the index
                // runs past the array. For example, Monday and Friday enabled give
                // [Calendar.MONDAY, Calendar.FRIDAY], that is [2, 6].
                var id = 0
                if (formView.findViewById<BaseTextView>(ViewIds.idChargeWeekText01).isEnabled) {
                    expectedDays[id] = Calendar.MONDAY
                    id++
                }
                if (formView.findViewById<BaseTextView>(ViewIds.idChargeWeekText02).isEnabled) {
                    expectedDays[id] = Calendar.TUESDAY
                    id++
                }
                if (formView.findViewById<BaseTextView>(ViewIds.idChargeWeekText03).isEnabled) {
                    expectedDays[id] = Calendar.WEDNESDAY
                    id++
                }
                if (formView.findViewById<BaseTextView>(ViewIds.idChargeWeekText04).isEnabled) {
                    expectedDays[id] = Calendar.THURSDAY
                    id++
                }
                if (formView.findViewById<BaseTextView>(ViewIds.idChargeWeekText05).isEnabled) {
                    expectedDays[id] = Calendar.FRIDAY
                    id++
                }
                if (formView.findViewById<BaseTextView>(ViewIds.idChargeWeekText06).isEnabled) {
                    expectedDays[id] = Calendar.SATURDAY
                    id++
                }
                // Sunday is checked last, so id is not advanced after it.
                if (formView.findViewById<BaseTextView>(ViewIds.idChargeWeekText07).isEnabled)
                    expectedDays[id] = Calendar.SUNDAY
                // chargeInfo is changed in place; it must be non-null and the fragment must be
                // attached to an activity, or the !! operators throw.
                fragment.chargeInfo!!.startTime = expectedTime
                fragment.chargeInfo!!.duration = expectedDuration
                fragment.chargeInfo!!.dayOfWeeks = expectedDays
                fragment.chargeInfo!!.activated = "Y"
                val resultIntent = Intent()
                // The receiver reads the updated object back from the key intentChargeData.
                resultIntent.putExtra("intentChargeData", fragment.chargeInfo)
                // setResult must come before finish so that RESULT_OK and the data are delivered.
                fragment.activity!!.setResult(Activity.RESULT_OK, resultIntent)
                fragment.activity!!.finish()
            }
            // Each weekday layer maps to the text view with the same number and hands it to
            // fragment.toggleWeekDay. The confirm branch later counts that text as a selected day
            // when it isEnabled.
            view.id == R.id.idChargeWeekLayer01 -> {
                fragment.toggleWeekDay(formView.findViewById<BaseTextView>(ViewIds.idChargeWeekText01) as BaseTextView)
            }
            view.id == R.id.idChargeWeekLayer02 -> {
                fragment.toggleWeekDay(formView.findViewById<BaseTextView>(ViewIds.idChargeWeekText02) as BaseTextView)
            }
            view.id == R.id.idChargeWeekLayer03 -> {
                fragment.toggleWeekDay(formView.findViewById<BaseTextView>(ViewIds.idChargeWeekText03) as BaseTextView)
            }
            view.id == R.id.idChargeWeekLayer04 -> {
                fragment.toggleWeekDay(formView.findViewById<BaseTextView>(ViewIds.idChargeWeekText04) as BaseTextView)
            }
            view.id == R.id.idChargeWeekLayer05 -> {
                fragment.toggleWeekDay(formView.findViewById<BaseTextView>(ViewIds.idChargeWeekText05) as BaseTextView)
            }
            view.id == R.id.idChargeWeekLayer06 -> {
                fragment.toggleWeekDay(formView.findViewById<BaseTextView>(ViewIds.idChargeWeekText06) as BaseTextView)
            }
            // Ids that match none of the branches fall through the when and are ignored.
            view.id == R.id.idChargeWeekLayer07 -> {
                fragment.toggleWeekDay(formView.findViewById<BaseTextView>(ViewIds.idChargeWeekText07) as BaseTextView)
            }
        }
    }
}
