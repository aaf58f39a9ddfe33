/*
 * Shows a six-week month grid and returns the tapped date to the caller. Month navigation state
 * lives in the companion object, so the shown month and offset carry over to later instances
 * within the process. The arrow and today buttons share one listener, which updates that state and
 * calls populateCalendar to rebuild the grid and title. A date tap puts the date in the result
 * intent and finishes.
 */
package com.privalix.android.ui.maintenance.status

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.privalix.android.base.BaseActivity
import com.privalix.android.base.connect.CalendarAdapter
import com.privalix.android.common.views.BaseGridView
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.logging.Logger
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class StatusCalendarActivity : BaseActivity() {

    companion object {
        /**
         * Months moved from the starting month. It stays zero or negative, because the right arrow
         * advances only while it is below zero.
         */
        internal var monthOffset = 0
        /**
         * The month being shown; navigation changes it in place, while populateCalendar builds the
         * grid from a clone.
         */
        internal val mCurrentDate = Calendar.getInstance()
        internal var selectedDates = HashSet<Calendar>()
    }

    internal fun populateCalendar(selectedDates: HashSet<Calendar>) {
        val listCalendar = ArrayList<Date>()
        val calendar = (mCurrentDate.clone() as Calendar).apply {
            set(Calendar.DAY_OF_MONTH, 1)
            // Steps back from the 1st to the preceding Sunday. For example, if the 1st is a
            // Wednesday, DAY_OF_WEEK is 4, so it moves back 3 days; a 1st on a Sunday moves back
            // 0.
            val dayOfction = -(get(Calendar.DAY_OF_WEEK) - 1)
            add(Calendar.DAY_OF_MONTH, dayOfction)
        }
        // Fills exactly 42 consecutive days, six full weeks, which covers any month plus its
        // leading and trailing days.
        while (listCalendar.size < 6 * 7) {
            listCalendar.add(calendar.time)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        val calendarAdapter = CalendarAdapter(this, listCalendar, null).apply {
            setOnDateClickListener(object : CalendarAdapter.OnDateClickListener {
                override fun onDateClick(date: String) {
                    Logger.logError("date : $date")
                    // Reuses the activity's launching intent as the result, adding the tapped date
                    // under "date".
                    intent.apply {
                        putExtra("date", date)
                    }.also {
                        setResult(Activity.RESULT_OK, it)
                        finish()
                    }
                }
            })
        }
        val grid = findViewById<BaseGridView>(R.id.idCalendarCalendar)
        grid.adapter = calendarAdapter
        val date = SimpleDateFormat("yyyy년 MMMM")
        val dateView = findViewById<BaseTextView>(R.id.idCalendarTxtCurrentMonth)
        dateView.text = (date.format(mCurrentDate.time))
    }

    private val dayClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.idCalendarBtnLeft -> {
                    // Backward moves have no limit, because monthOffset never becomes positive.
                    if (monthOffset < 1) {
                        mCurrentDate.add(Calendar.MONTH, -1)
                    } else {
                        return
                    }
                    monthOffset -= 1
                }
                R.id.idCalendarBtnRight -> {
                    // Forward moves stop once the starting month is reached again.
                    if (monthOffset < 0) {
                        mCurrentDate.add(Calendar.MONTH, 1)
                    } else {
                        return
                    }
                    monthOffset += 1
                }
                R.id.idCalendarBtnToday -> {
                    if (monthOffset == 0) {
                        return
                    } else {
                        // Undoes the whole offset in one step; for example, an offset of -3 adds 3
                        // months.
                        mCurrentDate.add(Calendar.MONTH, -monthOffset)
                    }
                    monthOffset = 0
                }
                else -> {
                    return
                }
            }
            // Reached only after a state change; other views and presses that change nothing
            // return earlier.
            populateCalendar(selectedDates)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        Analytics.logEvent("vehManage/repaireManage/List", "ManageReservation")
        findViewById<TopTitleBar>(R.id.idTitleBar).apply {
            setTitle(R.string.label_maintenance_status_calendar)
            setTopBarStyle(2)
            setButtonClickListener(View.OnClickListener {
                finish()
            }, 1)
        }
        findViewById<ImageView>(R.id.idCalendarBtnLeft).run { setOnClickListener(dayClickListener) }
        findViewById<ImageView>(R.id.idCalendarBtnRight).run { setOnClickListener(dayClickListener) }
        findViewById<BaseTextView>(R.id.idCalendarBtnToday).run { setOnClickListener(dayClickListener) }
        populateCalendar(selectedDates)
    }

    override fun getLayoutId(): Int? {
        return R.layout.activity_maintenance_status_calendar
    }
}
