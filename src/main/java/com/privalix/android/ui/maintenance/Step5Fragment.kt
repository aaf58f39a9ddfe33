/*
 * Lets the user pick a reservation date and time slot, from the current month up to two months
 * ahead, as one step run by MaintenanceActivity. onCreateView sends the stored repair parameters
 * and the vehicle VIN to ReserveSchedulePresenter. Its showReserveDates callback fills
 * selectedDates and draws a six-week calendar grid. Tapping a date asks the presenter for time
 * slots and stores the date; tapping a slot stores the hour and labor team code, and the next
 * button is enabled only when both date and hour are set. The next button copies the three values
 * into the activity's reserve parameters, and every month change clears them.
 */
package com.privalix.android.ui.maintenance

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.privalix.android.base.BaseActivity
import com.privalix.android.base.connect.CalendarAdapter
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.common.views.BaseGridView
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.data.ReserveDateData
import com.privalix.android.data.ReserveTimeData
import com.privalix.android.logging.Logger
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.dialogs.MessageConfirmDialog
import java.util.Calendar
import java.util.Date

class Step5Fragment : Fragment(), ReserveScheduleView {

    /**
     * Assigned in onCreateView before any request is sent; date taps reuse it to load time slots.
     */
    private lateinit var mMainPresenter: ReserveSchedulePresenter
    /**
     * Number of months shown ahead of the current month, kept in 0..2 by the arrow handlers; the
     * Today button uses it to step mCurrentDate back.
     */
    private var monthOffset = 0
    /**
     * Only its year and month matter: buildCalendar moves a copy to day 1 and the title prints
     * year and month, so day drift from adding months (Jan 31 plus one month gives Feb 28 or 29)
     * has no effect.
     */
    private val mCurrentDate = Calendar.getInstance()
    /**
     * Available dates from showReserveDates, passed to the calendar adapter for highlighting; the
     * shown code only adds to it, and equal Calendar values collapse into one entry.
     */
    private val selectedDates = hashSetOf<Calendar>()

    /**
     * The current selection, where an empty string means not chosen; these fields are written only
     * in saveSelection and read when the next button is pressed.
     */
    private var reserveDate = ""
    private var reserveHour = ""
    private var laborTeamCd = ""

    /**
     * Forwarders to the private members, used by the click handlers and the adapters.
     */
    companion object {
        fun applySelection(fragment: Step5Fragment, date: String, hour: String, labor: String) {
            fragment.saveSelection(date, hour, labor)
        }

        fun refreshCalendar(fragment: Step5Fragment, highlighted: HashSet<Calendar>) {
            fragment.buildCalendar(highlighted)
        }
    }

    /**
     * 저장
     */
    private fun saveSelection(date: String, hour: String, labor: String) {
        reserveDate = date
        reserveHour = hour
        laborTeamCd = labor

        // 다음 버튼 활성화 상태
        updateNextButton()
    }

    /**
     * 다음 버튼 상태 업데이트 (날짜 + 시간 모두 선택됐을 때만 활성화)
     */
    private fun updateNextButton() {
        // requireView throws if the fragment has no view, so this must run only while the view
        // exists, as it does from the click callbacks.
        val btnNext = requireView().findViewById<BaseTextView>(R.id.idMaintenanceNextBtn)
        btnNext.isEnabled = reserveDate.isNotEmpty() && reserveHour.isNotEmpty()
    }

    /**
     * [버튼 클릭 이벤트]
     */
    private val clickListener = View.OnClickListener {
        when (it.id) {

            R.id.idMaintenanceBtnBack -> {
                (activity as MaintenanceActivity).onAgreementSent(2)
            }

            R.id.idMaintenanceNextBtn -> {
                (activity as MaintenanceActivity).putReserveParam("reserveDate", reserveDate)
                (activity as MaintenanceActivity).putReserveParam("reserveHour", reserveHour)
                (activity as MaintenanceActivity).putReserveParam("laborTeamCd", laborTeamCd)
                (activity as MaintenanceActivity).onAgreementSent(0)
            }

            /** 이전월. */
            R.id.idCalendarBtnLeft -> {
                // Stops at the current month; each move rebuilds the grid and clears date, hour
                // and team, which disables the next button.
                if (monthOffset > 0) {
                    monthOffset--
                    mCurrentDate.add(Calendar.MONTH, -1)
                    refreshCalendar(this, selectedDates)
                    applySelection(this, "", "", "")
                }
            }

            /** 다음월. */
            R.id.idCalendarBtnRight -> {
                // At most two months ahead: an offset of 2 shows the month two after the current
                // one.
                if (monthOffset < 2) {
                    monthOffset++
                    mCurrentDate.add(Calendar.MONTH, 1)
                    refreshCalendar(this, selectedDates)
                    applySelection(this, "", "", "")
                }
            }

            R.id.idCalendarBtnToday -> {
                if (monthOffset != 0) {
                    // Subtracting the offset returns to the current month in one step (offset 2
                    // adds -2 months), and only then is the offset reset.
                    mCurrentDate.add(Calendar.MONTH, -monthOffset)
                    monthOffset = 0
                    refreshCalendar(this, selectedDates)
                    applySelection(this, "", "", "")
                }
            }

            else -> {
                // do nothing
            }
        }
    }

    private fun buildCalendar(highlighted: HashSet<Calendar>) {
        val dateList = arrayListOf<Date>()
        // Works on a copy so mCurrentDate keeps its day; the grid starts on the Sunday on or
        // before the 1st, e.g. a 1st on Wednesday (DAY_OF_WEEK 4) moves back 3 days.
        val cal = mCurrentDate.clone() as Calendar
        cal.set(Calendar.DAY_OF_MONTH, 1)
        cal.add(Calendar.DAY_OF_MONTH, -(cal.get(Calendar.DAY_OF_WEEK) - 1))

        // 42 cells give six full weeks, enough for any month, with spill-over days from the months
        // before and after.
        while (dateList.size < 42) {
            dateList.add(cal.time)
            cal.add(Calendar.DAY_OF_MONTH, 1)
        }

        val adapter = CalendarAdapter(context!!, dateList, highlighted)
        adapter.setOnDateClickListener(object : CalendarAdapter.OnDateClickListener {
            // Each date tap requests that date's time slots and stores the date with hour and team
            // cleared, so the next button stays off until a slot is tapped.
            override fun onDateClick(date: String) {
                val params = HashMap<String, String>()
                params["asrRefCd"] = (activity as MaintenanceActivity).getReserveParam("asrRefCd")
                params["repairType"] = (activity as MaintenanceActivity).getReserveParam("repairType")
                params["rsrvDate"] = date
                params["consolidation"] = SessionManager.getAppPref(activity!!).getConsolidation()
                mMainPresenter.loadReserveTimes(params)
                applySelection(this@Step5Fragment, date, "", "")
            }
        })
        requireView().findViewById<BaseGridView>(R.id.idCalendarCalendar).adapter = adapter

        // Uses the device's default locale for the month name.
        val formatter = java.text.SimpleDateFormat("yyyy년 MMMM")
        requireView().findViewById<BaseTextView>(R.id.idCalendarTxtCurrentMonth)
                .text = formatter.format(mCurrentDate.time).toString()
    }

    override fun showReserveDates(data: ArrayList<ReserveDateData.Data>) {

        // An empty list shows a dialog whose confirm action calls onAgreementSent(4); the loop and
        // the grid build below still run.
        if (data.isEmpty()) {
            MessageConfirmDialog(activity!!,
                getString(R.string.label_maintenance_alert_dialog01)) {
                    (activity as MaintenanceActivity).onAgreementSent(4)
                }
        }

        // Inside this loop, reserveDate is the list item, not the field of the same name; its date
        // must be non-null.
        data.forEach { reserveDate ->
            SessionManager.parseDate(context!!, reserveDate.date!!).also {
                val cal = Calendar.getInstance().apply { time = it }
                selectedDates.add(cal)
            }
        }
        buildCalendar(selectedDates)
    }

    override fun showReserveTimes(data: ArrayList<ReserveTimeData.Data>) {
        // A new adapter replaces the time slots of the previously tapped date.
        requireView().findViewById<BaseGridView>(R.id.idMaintenanceCalendarTime).adapter = TimeSlotAdapter(context!!, data)
    }

    override fun showReserveError(code: Int) {
        Logger.logError("code : $code");
        // Only code -1 shows a dialog, which finishes the activity on confirm; other codes are
        // only logged.
        if (-1 == code) {
            MessageConfirmDialog(activity!!,
                getString(R.string.label_maintenance_alert_dialog)) {
                    activity!!.finish()
                }
        }
    }

    override fun showMessage(msg: String) {
        (activity!! as MaintenanceActivity).showMessage(msg, true)
    }

    override fun showProgress() {
        (activity!! as BaseActivity).showLoading()
    }

    override fun hideProgress() {
        (activity!! as BaseActivity).hideLoading()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Analytics.logEvent("vehManage/repaireReserv/selectDay", "Reservation")

        // 예약 가능일 WS
        val params = HashMap<String, String>()
        params["asrRefCd"] = (activity as MaintenanceActivity).getReserveParam("asrRefCd")
        params["repairType"] = (activity as MaintenanceActivity).getReserveParam("repairType")
        // 사용 차량 정보.
        val response = SessionManager.getAppPref(activity!!).getVehiclesData()
        // Vehicle data must already be stored in the app preferences, or this line throws.
        params["vin"] = response!!.vin
        params["consolidation"] = SessionManager.getAppPref(activity!!).getConsolidation()
        // The request starts before the layout is inflated; its results come back through this
        // fragment's show callbacks.
        mMainPresenter = ReserveSchedulePresenter(this, activity!!.application)
        mMainPresenter.loadReserveDates(params)

        val view = inflater.inflate(R.layout.fragment_maintenance_06, container, false)

        view.findViewById<ImageView>(R.id.idCalendarBtnLeft).setOnClickListener(clickListener)
        view.findViewById<ImageView>(R.id.idCalendarBtnRight).setOnClickListener(clickListener)
        view.findViewById<BaseTextView>(R.id.idCalendarBtnToday).setOnClickListener(clickListener)

        view.findViewById<BaseTextView>(R.id.idMaintenanceBtnBack).setOnClickListener(clickListener)
        view.findViewById<BaseTextView>(R.id.idMaintenanceNextBtn).setOnClickListener(clickListener)

        return view
    }

    /**
     * Lists one date's time slots; a new instance is built each time showReserveTimes runs.
     */
    inner class TimeSlotAdapter(context: Context, itemList: ArrayList<ReserveTimeData.Data>) : ArrayAdapter<ReserveTimeData.Data>(context, R.layout.item_time_calendar, itemList) {
        private val inflater = LayoutInflater.from(context)

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = getItem(position)
            // convertView is ignored, so every row is inflated fresh.
            val view = inflater.inflate(R.layout.item_time_calendar, parent, false)

            // hour is split after its first two characters, e.g. "0930" becomes "09:30"; it must
            // be at least two characters long.
            val timeText = item.hour.substring(0, 2) + ":" + item.hour.substring(2, item.hour.length)
            view.findViewById<BaseTextView>(R.id.idCalendarTimeTxt).text = timeText
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The highlight lives on the grid's child views, not in the adapter, so every
                    // visible row is cleared before this one is marked.
                    for (i in 0 until parent.childCount) {
                        parent.getChildAt(i).findViewById<RelativeLayout>(R.id.idCalendarTimeLayer).isSelected = false
                        parent.getChildAt(i).findViewById<BaseTextView>(R.id.idCalendarTimeTxt)
                            .setTextColor(ContextCompat.getColor(view.context, R.color.color_999999))
                    }
                    view.findViewById<RelativeLayout>(R.id.idCalendarTimeLayer).isSelected = true
                    view.findViewById<BaseTextView>(R.id.idCalendarTimeTxt)
                        .setTextColor(ContextCompat.getColor(view.context, R.color.color_white))
                    // Reads the fragment's current reserveDate, so the date tapped earlier is kept
                    // with the chosen hour and team code.
                    applySelection(this@Step5Fragment, reserveDate, item.hour, item.laborTeamCd)
                }
            })
            return view
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
