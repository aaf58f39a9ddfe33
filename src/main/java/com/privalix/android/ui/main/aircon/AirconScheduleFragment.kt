/*
 * Shows up to five air-conditioner schedule rows and lets the user edit, toggle and save them. The
 * presenter loads the list with fetchSchedule and hands it back through showSchedules, which keeps
 * it in mAirconData and fills each row by its idx. Tapping a row opens a full-screen popup with
 * that entry, and onActivityResult puts the edited entry back and redraws. Switches change
 * activated in place, and the title bar's confirm button sends the whole list through
 * updateSchedule, but only after a list has loaded.
 */
package com.privalix.android.ui.main.aircon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Switch
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.logging.Logger
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.ui.helpers.SnackbarHelper
import com.privalix.android.data.HvacScheduleData
import com.privalix.android.rnw.R
import com.privalix.android.prefs.Analytics
import com.privalix.android.ui.popup.FullLayerPopupActivity
import java.io.Serializable
import java.util.Calendar

/**
 * Acts as the AirConView for AirConPresenterImpl, so the presenter drives loading, messages and
 * the row contents through the overridden methods.
 */
class AirconScheduleFragment : Fragment(), AirConView {
    /**
     * Holds the list last received from the presenter. Popup results and switch changes are
     * applied to this list, and the save button sends it.
     */
    private lateinit var mAirconData: ArrayList<HvacScheduleData.Data>
    private lateinit var mAirconPresenter: AirConPresenterImpl

    // Turns Calendar day numbers into a comma separated list of Korean day names
    private fun formatDays(days: Array<Int>): String {
        var retStr = ""
        for (dayOfWeek in days) {
            when (dayOfWeek) {
                Calendar.MONDAY -> retStr += "월, "
                Calendar.TUESDAY -> retStr += "화, "
                Calendar.WEDNESDAY -> retStr += "수, "
                Calendar.THURSDAY -> retStr += "목, "
                Calendar.FRIDAY -> retStr += "금, "
                Calendar.SATURDAY -> retStr += "토, "
                Calendar.SUNDAY -> retStr += "일, "
            }
        }

        // Drops the trailing ", " left by the last day. The array must therefore hold at least one
        // recognised Calendar day, because an empty result would make the end index negative.
        // updateRow checks for an empty array before calling this.
        return retStr.substring(0, retStr.length - 2)
    }

    private fun formatReadyTime(data: HvacScheduleData.Data): String {
        // readyAtTime is read as four digits, hours then minutes. For example, "1430" gives hours
        // 14 and minutes 30.
        var startHours = data.readyAtTime.substring(0, 2).toInt()
        val startMinute = data.readyAtTime.substring(2, 4).toInt() % 60

        // Hours above 11 take the afternoon prefix and drop by 12, so "1430" becomes 2 o'clock and
        // minute 30 with that prefix. Hours 0 to 11 keep their value and take the morning prefix.
        val ampm: String = if (startHours > 11) {
            startHours -= 12
            "오후 "
        } else {
            "오전 "
        }

        return "$ampm$startHours" + "시 $startMinute" + "분에 시작"
    }

    // A row without a start time or days shows the "not set" label and hides the time
    private fun updateRow(data: HvacScheduleData.Data, dayId: Int, timeId: Int, switchId: Int) {
        // The switch is only set in the else branch, so an unset row keeps whatever switch state
        // it already had.
        if (data.readyAtTime.isEmpty() || data.dayOfWeeks!!.isEmpty()) {
            requireView().findViewById<BaseTextView>(timeId).visibility = View.GONE
            requireView().findViewById<BaseTextView>(dayId).text = getString(R.string.label_aircon_controll_txt_seting06)
        } else {
            requireView().findViewById<BaseTextView>(dayId).text = formatDays(data.dayOfWeeks!!)
            requireView().findViewById<BaseTextView>(timeId).text = formatReadyTime(data)
            requireView().findViewById<BaseTextView>(timeId).visibility = View.VISIBLE
            // Any activated value other than "Y" turns the switch off.
            requireView().findViewById<Switch>(switchId).isChecked = ("Y" == data.activated)
        }
    }

    override fun showMessage(msg: String, isError: Boolean) {
        SnackbarHelper.showAlertLayerMessage(
            activity!!,
            activity!!.findViewById<FrameLayout>(ViewIds.idLayoutRoot),
            msg,
            isError
        )
    }

    override fun showLoading() {
        (activity as BaseActivity).showLoading()
    }

    override fun hideLoading() {
        (activity as BaseActivity).hideLoading()
    }

    /**
     * The list is kept as given, not copied, so later edits write into the same list object.
     */
    override fun showSchedules(data: ArrayList<HvacScheduleData.Data>) {
        mAirconData = data

        for (item in mAirconData) {
            // The row is chosen by the entry's idx, not by its position in the list. An idx
            // outside 0 to 4 is skipped without any error.
            when (item.idx) {
                0 -> updateRow(item, ViewIds.idAirconScheduleSetterDay01, ViewIds.idAirconScheduleSetterTime01, ViewIds.idAirconScheduleSetterSwitch01)
                1 -> updateRow(item, ViewIds.idAirconScheduleSetterDay02, ViewIds.idAirconScheduleSetterTime02, ViewIds.idAirconScheduleSetterSwitch02)
                2 -> updateRow(item, ViewIds.idAirconScheduleSetterDay03, ViewIds.idAirconScheduleSetterTime03, ViewIds.idAirconScheduleSetterSwitch03)
                3 -> updateRow(item, ViewIds.idAirconScheduleSetterDay04, ViewIds.idAirconScheduleSetterTime04, ViewIds.idAirconScheduleSetterSwitch04)
                4 -> updateRow(item, ViewIds.idAirconScheduleSetterDay05, ViewIds.idAirconScheduleSetterTime05, ViewIds.idAirconScheduleSetterSwitch05)
                else -> {}
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Logger.logError("onActivityResult")

        // Any other result code leaves the list and the rows as they were.
        if (resultCode == Activity.RESULT_OK) {
            val resultIdx = (data?.getSerializableExtra("intentAirconData") as HvacScheduleData.Data)

            // The returned entry replaces the slot at its own idx. This assumes each entry's idx
            // matches its list position, as the row listeners also do when they index the list by
            // row number.
            mAirconData[resultIdx.idx] = resultIdx
            showSchedules(mAirconData)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Analytics.logEvent("ev/hvacManage", "EV")

        // The presenter is created here, before the confirm listener below and the fetch at the
        // end, because both of them call it.
        mAirconPresenter = AirConPresenterImpl(this, activity!!.application)

        with(activity!!) {
            findViewById<TopTitleBar>(ViewIds.idTopTitleBar)
                .setTitle(R.string.label_aircon_controll_title)
            findViewById<TopTitleBar>(ViewIds.idTopTitleBar)
                .confirmDirection = 1
            findViewById<TopTitleBar>(ViewIds.idTopTitleBar)
                .setTopBarStyle(3)
            findViewById<TopTitleBar>(ViewIds.idTopTitleBar)
                .setButtonClickListener(View.OnClickListener { activity!!.finish() }, 0)
            findViewById<TopTitleBar>(ViewIds.idTopTitleBar)
                .setConfirmButton(this.getString(R.string.lable_dialog_save), ContextCompat.getColor(this@AirconScheduleFragment.context!!, R.color.color_36a9e0), true)
            findViewById<TopTitleBar>(ViewIds.idTopTitleBar)
                .findViewById<BaseTextView>(ViewIds.idTopBarConfirm)
                .setOnClickListener {
                    // Nothing is sent until a schedule has loaded, which avoids touching the
                    // uninitialised lateinit list.
                    if (::mAirconData.isInitialized) mAirconPresenter.updateSchedule(mAirconData)
                }
        }

        val view = inflater.inflate(R.layout.fragment_mycar_aircon_setting01, container, false)

        // Maps each of the five row layouts to a list index and a title string. Clicks on any
        // other view are ignored.
        val clickListener = View.OnClickListener { v ->
            val index: Int
            val titleId: Int
            when (v.id) {
                R.id.idAirconScheduleSetterLayer01 -> {
                    index = 0
                    titleId = R.string.label_aircon_controll_txt_seting01
                }
                R.id.idAirconScheduleSetterLayer02 -> {
                    index = 1
                    titleId = R.string.label_aircon_controll_txt_seting02
                }
                R.id.idAirconScheduleSetterLayer03 -> {
                    index = 2
                    titleId = R.string.label_aircon_controll_txt_seting03
                }
                R.id.idAirconScheduleSetterLayer04 -> {
                    index = 3
                    titleId = R.string.label_aircon_controll_txt_seting04
                }
                R.id.idAirconScheduleSetterLayer05 -> {
                    index = 4
                    titleId = R.string.label_aircon_controll_txt_seting05
                }
                else -> return@OnClickListener
            }
            // Rows tapped before the list has loaded do nothing.
            if (!::mAirconData.isInitialized) return@OnClickListener
            val intent = Intent(activity, FullLayerPopupActivity::class.java)
            intent.putExtra("FRAGMENT", "airConSetting")
            intent.putExtra("intentTitle", getString(titleId))
            // The entry goes to the popup as a Serializable extra. onActivityResult reads the
            // edited entry back from the same "intentAirconData" key.
            intent.putExtra("intentAirconData", mAirconData[index] as Serializable)
            startActivityForResult(intent, 0)
        }

        // Switches map to list indexes in the same way as the rows.
        val switchListener = CompoundButton.OnCheckedChangeListener { compoundButton, isOn ->
            val id = compoundButton.id
            val index: Int
            when (id) {
                R.id.idAirconScheduleSetterSwitch01 -> {
                    index = 0
                }
                R.id.idAirconScheduleSetterSwitch02 -> {
                    index = 1
                }
                R.id.idAirconScheduleSetterSwitch03 -> {
                    index = 2
                }
                R.id.idAirconScheduleSetterSwitch04 -> {
                    index = 3
                }
                R.id.idAirconScheduleSetterSwitch05 -> {
                    index = 4
                }
                else -> return@OnCheckedChangeListener
            }
            if (!::mAirconData.isInitialized) return@OnCheckedChangeListener
            val item = mAirconData[index]
            // Only the in-memory entry changes here. The new state reaches the presenter when the
            // confirm button is pressed. When updateRow sets isChecked from activated and the
            // listener fires, it writes back a value that matches activated.
            item.activated = if (isOn) "Y" else "N"
        }

        view.findViewById<RelativeLayout>(ViewIds.idAirconScheduleSetterLayer01).setOnClickListener(clickListener)
        view.findViewById<RelativeLayout>(ViewIds.idAirconScheduleSetterLayer02).setOnClickListener(clickListener)
        view.findViewById<RelativeLayout>(ViewIds.idAirconScheduleSetterLayer03).setOnClickListener(clickListener)
        view.findViewById<RelativeLayout>(ViewIds.idAirconScheduleSetterLayer04).setOnClickListener(clickListener)
        view.findViewById<RelativeLayout>(ViewIds.idAirconScheduleSetterLayer05).setOnClickListener(clickListener)

        view.findViewById<Switch>(ViewIds.idAirconScheduleSetterSwitch01).setOnCheckedChangeListener(switchListener)
        view.findViewById<Switch>(ViewIds.idAirconScheduleSetterSwitch02).setOnCheckedChangeListener(switchListener)
        view.findViewById<Switch>(ViewIds.idAirconScheduleSetterSwitch03).setOnCheckedChangeListener(switchListener)
        view.findViewById<Switch>(ViewIds.idAirconScheduleSetterSwitch04).setOnCheckedChangeListener(switchListener)
        view.findViewById<Switch>(ViewIds.idAirconScheduleSetterSwitch05).setOnCheckedChangeListener(switchListener)

        // The fetch is started only after every listener is attached, using the VIN from the
        // stored app preferences.
        mAirconPresenter.fetchSchedule(SessionManager.getAppPref(activity!!).vin)

        return view
    }
}
