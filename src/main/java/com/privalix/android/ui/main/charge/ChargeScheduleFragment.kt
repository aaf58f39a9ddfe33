/*
 * Shows and edits up to five charging schedules for the vehicle whose vin is stored in the session
 * preferences. onCreateView sets up the host activity's top title bar, inflates the layout, wires
 * five row click targets and five switches, and then asks ChargePresenter to fetch the schedules;
 * the presenter answers through the ChargeView callbacks implemented here. The shared state is
 * mChargeData: showChargeSchedule stores and draws it, switch changes edit its activated flags in
 * place, tapping a row sends one entry to FullLayerPopupActivity, and onActivityResult writes the
 * edited entry back by its idx and redraws. The save button passes the whole list to
 * updateChargeSchedule.
 */
package com.privalix.android.ui.main.charge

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
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.ui.helpers.SnackbarHelper
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.data.ChargeScheduleData.Data
import com.privalix.android.logging.Logger
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.popup.FullLayerPopupActivity

class ChargeScheduleFragment : Fragment(),
    ChargeView {

    /**
     * Created in onCreateView before any listener can call it; being lateinit, any use before that
     * throws.
     */
    private lateinit var mChargePresenter:  ChargePresenter
    /**
     * Assigned only by showChargeSchedule, so the listeners and the save button check
     * isInitialized first because input can arrive before the fetch returns. The listeners read
     * positions 0 to 4 directly, while onActivityResult writes by each entry's idx, so position
     * and idx are expected to agree.
     */
    private lateinit var mChargeData : ArrayList<Data>

    /**
     * Turns day codes into one comma-separated label, with codes 1 to 7 mapping to Sunday through
     * Saturday; null or unknown codes add nothing. For example, [2, 4, 6] builds "월, 수, 금, " and
     * then becomes "월, 수, 금". At least one code must be in range: otherwise text stays empty and
     * the substring call throws StringIndexOutOfBoundsException.
     */
    private fun formatDays(integers: Array<Int?>): String {
        var text = ""
        for (i in integers.indices) {
            text += when (integers.get(i)) {
                1 -> "일, "
                2 -> "월, "
                3 -> "화, "
                4 -> "수, "
                5 -> "목, "
                6 -> "금, "
                7 -> "토, "
                else -> ""
            }
        }
        // Drops the trailing ", " that the loop leaves after the last day.
        text = text.substring(0,text.length-2)
        return text
    }

    /**
     * Builds a sentence from startTime, read as "HHmm" digits, and duration, read as minutes. For
     * example, startTime "1430" with duration 90 gives hour 14 and minute 30, which becomes "오후 2시
     * 30분부터 1시간 30분 동안 충전".
     */
    private fun formatTime(data : Data): String {
        // startTime must be non-null and start with four digits, or the !! or toInt throws. The
        // minutes value is also reduced modulo 60.
        var hour_value = data.startTime!!.substring(0,2).toInt()
        val minute_value = data.startTime!!.substring(2,4).toInt().rem(60)
        // The duration in minutes is split into whole hours and leftover minutes, so 90 gives 1
        // and 30.
        val time_hour = (data.duration!!/60).toInt()
        val time_minute = (data.duration!!).rem(60)
        var result = StringBuilder()

        // Hours 12 to 23 take the afternoon prefix and are shifted down by 12 for display; smaller
        // hours take the morning prefix unchanged.
        if(hour_value > 11){
            result.append("오후 ")
            hour_value -= 12
        }else{
            result.append("오전 ")
        }
        result.append("${hour_value}시 ")
        result.append("${minute_value}분부터 ")
        result.append("${time_hour}시간 ")
        result.append("${time_minute}분 동안 ")
        result.append("충전")
        return result.toString()
    }

    /**
     * Shows msg in a snackbar-style layer attached to the host activity's root FrameLayout,
     * passing the third flag through unchanged. It throws if the fragment is detached or the root
     * view is missing.
     */
    override fun showMessage(msg: String, third: Boolean) {
        activity!!.let {
            SnackbarHelper.showAlertLayerMessage(
                it,
                (it.findViewById<FrameLayout>(ViewIds.idLayoutRoot) as FrameLayout?)!!,
                msg,
                third
            )
        }
    }

    /**
     * Delegates to the host. The activity must be a BaseActivity, or the cast throws
     * ClassCastException.
     */
    override fun showLoading() {
        (activity as BaseActivity).showLoading()
    }

    override fun hideLoading() {
        (activity as BaseActivity).hideLoading()
    }

    /**
     * Draws every entry into the row chosen by its idx, from 0 to 4, and silently skips any other
     * idx. An entry with zero duration or an empty day list counts as unset: the time text is
     * hidden, the day text shows the placeholder string, and the switch is left as it was.
     * Otherwise days and time are filled in and shown, and the switch reflects activated == "Y".
     * requireView means this must run only while the view exists.
     */
    override fun showChargeSchedule(data: ArrayList<Data>) {
        // Keeps the same list object, so later switch toggles and popup results edit what the save
        // button sends.
        mChargeData = data
        for( i in 0 until mChargeData.size)
        {
            val data = mChargeData[i]
            when (data.idx) {
                0 -> {
                    val time_value = data.duration
                    // dayOfWeeks must be non-null here even for unset entries, or the !! throws.
                    if (time_value == 0 || data.dayOfWeeks!!.size == 0) {
                        //충전 설정된 스케줄 없을때
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterTime01).visibility = View.GONE
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterDay01).text =
                            getString(R.string.label_charge_controll_txt_seting06)
                    } else {
                        //충전 설정된 스케줄 있을때
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterDay01).text = formatDays(data.dayOfWeeks!!)
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterTime01).text =
                            formatTime(data)
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterTime01).visibility =
                            View.VISIBLE

                        // If this changes the switch state, mListener2 fires and writes "Y" or "N"
                        // back into this same entry.
                        requireView().findViewById<Switch>(ViewIds.idChargeScheduleSetterSwitch01).isChecked =
                            "Y" == data.activated
                    }
                }
                1 -> {
                    val time_value = data.duration
                    if (time_value == 0 || data.dayOfWeeks!!.size == 0) {
                        //충전 설정된 스케줄 없을때
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterTime02).visibility = View.GONE
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterDay02).text = getString(
                            R.string.label_charge_controll_txt_seting06
                        )
                    } else {
                        //충전 설정된 스케줄 있을때
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterDay02).text =
                            formatDays(data.dayOfWeeks!!)
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterTime02).text =
                            formatTime(
                                data
                            )
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterTime02)
                            .visibility = View.VISIBLE

                        requireView().findViewById<Switch>(ViewIds.idChargeScheduleSetterSwitch02).isChecked =
                            "Y" == data.activated
                    }
                }
                2 -> {
                    val time_value = data.duration
                    if (time_value == 0 || data.dayOfWeeks!!.size == 0) {
                        //충전 설정된 스케줄 없을때
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterTime03).visibility = View.GONE
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterDay03).text = getString(
                            R.string.label_charge_controll_txt_seting06
                        )
                    } else {
                        //충전 설정된 스케줄 있을때
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterDay03).text =
                            formatDays(data.dayOfWeeks!!)
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterTime03).text =
                            formatTime(
                                data
                            )
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterTime03)
                            .visibility = View.VISIBLE

                        requireView().findViewById<Switch>(ViewIds.idChargeScheduleSetterSwitch03).isChecked =
                            "Y" == data.activated
                    }
                }
                3 -> {
                    val time_value = data.duration
                    if (time_value == 0 || data.dayOfWeeks!!.size == 0) {
                        //충전 설정된 스케줄 없을때
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterTime04).visibility = View.GONE
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterDay04).text = getString(
                            R.string.label_charge_controll_txt_seting06
                        )
                    } else {
                        //충전 설정된 스케줄 있을때
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterDay04).text =
                            formatDays(data.dayOfWeeks!!)
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterTime04).text =
                            formatTime(
                                data
                            )
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterTime04)
                            .visibility = View.VISIBLE

                        requireView().findViewById<Switch>(ViewIds.idChargeScheduleSetterSwitch04).isChecked =
                            "Y" == data.activated
                    }
                }
                4 -> {
                    val time_value = data.duration
                    if (time_value == 0 ||data.dayOfWeeks!!.size == 0) {
                        //충전 설정된 스케줄 없을때
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterTime05).visibility = View.GONE
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterDay05).text = getString(
                            R.string.label_charge_controll_txt_seting06
                        )
                    } else {
                        //충전 설정된 스케줄 있을때
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterDay05).text =
                            formatDays(data.dayOfWeeks!!)
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterTime05).text =
                            formatTime(
                                data
                            )
                        requireView().findViewById<BaseTextView>(ViewIds.idChargeScheduleSetterTime05)
                            .visibility = View.VISIBLE

                        requireView().findViewById<Switch>(ViewIds.idChargeScheduleSetterSwitch05).isChecked =
                            "Y" == data.activated
                    }
                }
            }
        }

    }

    /**
     * Handles the popup started by mListener1; any result other than RESULT_OK, such as a cancel,
     * leaves the list untouched. The request code is not checked because only that one popup is
     * started for a result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.logError( "onActivityResult")
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // The popup must return the edited entry under "intentChargeData". A missing extra makes
        // the non-null cast throw.
        val Schedule01 =
            data?.getSerializableExtra("intentChargeData") as Data

        // Replaces the entry at the position named by its own idx, which must be a valid index
        // into mChargeData, then redraws all rows.
        mChargeData[Schedule01.idx] = Schedule01
        showChargeSchedule(mChargeData)

    }

    /**
     * Order matters here: the presenter is created first, the title bar is configured on the host
     * activity, then the layout is inflated and wired, and the fetch starts last. That way the
     * callbacks find both the presenter and the views.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // analytics send screen name
        Analytics.logEvent("ev/chargeManage", "EV")

        // The presenter receives this fragment as its ChargeView and the application as its
        // context.
        mChargePresenter = ChargePresenter(this, activity!!.application)

        activity!!.let{

            (it.findViewById<TopTitleBar>(ViewIds.idTopTitleBar) as TopTitleBar).setTitle(R.string.label_charge_controll_title)
            (it.findViewById<TopTitleBar>(ViewIds.idTopTitleBar) as TopTitleBar).confirmDirection = 1
            (it.findViewById<TopTitleBar>(ViewIds.idTopTitleBar) as TopTitleBar).setTopBarStyle(3)
            (it.findViewById<TopTitleBar>(ViewIds.idTopTitleBar) as TopTitleBar).setButtonClickListener(object: View.OnClickListener{
                // The title bar's back-style button closes the whole host activity without saving.
                override fun onClick(v: View?) {
                    activity!!.finish()
                }
            }, 0)
            (it.findViewById<TopTitleBar>(ViewIds.idTopTitleBar) as TopTitleBar).setConfirmButton(it.getString(R.string.lable_dialog_save), ContextCompat.getColor(context!!, R.color.color_36a9e0), true)
            (it.findViewById<TopTitleBar>(ViewIds.idTopTitleBar) as TopTitleBar).findViewById<View>(ViewIds.idTopBarConfirm).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Sends the current in-memory list, including any unsaved switch and popup
                    // edits. Taps before the first fetch completes are ignored.
                    if (::mChargeData.isInitialized) mChargePresenter.updateChargeSchedule(mChargeData)
                }
            })
        }

        val layout = inflater.inflate(R.layout.fragment_mycar_charge_setting01, container, false)
        // Each row opens FullLayerPopupActivity with the "chargeSetting" fragment key, a numbered
        // title, and the entry at the matching fixed position. Ids that match no row return
        // without starting anything.
        val mListener1 = object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!::mChargeData.isInitialized) return
                val intent: Intent
                when (v.id) {
                    R.id.idChargeScheduleSetterLayer01 -> {
                        intent = Intent(activity, FullLayerPopupActivity::class.java).apply {
                            putExtra("FRAGMENT", "chargeSetting")
                            putExtra("intentTitle", "충전 설정 1")
                            putExtra("intentChargeData", mChargeData[0] )
                        }
                    }
                    R.id.idChargeScheduleSetterLayer02 -> {
                        intent = Intent(activity, FullLayerPopupActivity::class.java).apply {
                            putExtra("FRAGMENT", "chargeSetting")
                            putExtra("intentTitle", "충전 설정 2")
                            putExtra("intentChargeData", mChargeData[1] )
                        }
                    }
                    R.id.idChargeScheduleSetterLayer03 -> {
                        intent = Intent(activity, FullLayerPopupActivity::class.java).apply {
                            putExtra("FRAGMENT", "chargeSetting")
                            putExtra("intentTitle", "충전 설정 3")
                            putExtra("intentChargeData", mChargeData[2] )
                        }
                    }
                    R.id.idChargeScheduleSetterLayer04 -> {
                        intent = Intent(activity, FullLayerPopupActivity::class.java).apply {
                            putExtra("FRAGMENT", "chargeSetting")
                            putExtra("intentTitle", "충전 설정 4")
                            putExtra("intentChargeData", mChargeData[3] )
                        }
                    }
                    R.id.idChargeScheduleSetterLayer05 -> {
                        intent = Intent(activity, FullLayerPopupActivity::class.java).apply {
                            putExtra("FRAGMENT", "chargeSetting")
                            putExtra("intentTitle", "충전 설정 5")
                            putExtra("intentChargeData", mChargeData[4] )
                        }
                    }
                    else -> return
                }
                // Request code 0; the edited entry comes back through onActivityResult.
                startActivityForResult(intent, 0);
            }
        }

        // Switch changes only set activated to "Y" or "N" on the entry at the matching fixed
        // position. Nothing is sent to the server until the save button is pressed.
        val mListener2 = object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                if (!::mChargeData.isInitialized) return
                when (button?.id) {
                    R.id.idChargeScheduleSetterSwitch01 -> {
                        mChargeData[0].activated = when (isChecked) {
                            true -> { "Y" }
                            false -> {"N" }
                        }
                    }
                    R.id.idChargeScheduleSetterSwitch02 -> {
                        mChargeData[1].activated = when (isChecked) {
                            true -> { "Y" }
                            false -> {"N" }
                        }
                    }
                    R.id.idChargeScheduleSetterSwitch03 -> {
                        mChargeData[2].activated = when (isChecked) {
                            true -> { "Y" }
                            false -> {"N" }
                        }
                    }
                    R.id.idChargeScheduleSetterSwitch04 -> {
                        mChargeData[3].activated = when (isChecked) {
                            true -> { "Y" }
                            false -> {"N" }
                        }
                    }
                    R.id.idChargeScheduleSetterSwitch05 -> {
                        mChargeData[4].activated = when (isChecked) {
                            true -> { "Y" }
                            false -> {"N" }
                        }
                    }
                    else -> return
                }
            }
        }

        // The listeners compare against R.id values, so these ViewIds constants must resolve to
        // the same ids. Otherwise taps fall into the else branch and do nothing.
        layout.findViewById<RelativeLayout>(ViewIds.idChargeScheduleSetterLayer01).setOnClickListener(mListener1)
        layout.findViewById<RelativeLayout>(ViewIds.idChargeScheduleSetterLayer02).setOnClickListener(mListener1)
        layout.findViewById<RelativeLayout>(ViewIds.idChargeScheduleSetterLayer03).setOnClickListener(mListener1)
        layout.findViewById<RelativeLayout>(ViewIds.idChargeScheduleSetterLayer04).setOnClickListener(mListener1)
        layout.findViewById<RelativeLayout>(ViewIds.idChargeScheduleSetterLayer05).setOnClickListener(mListener1)

        // The same listener also fires for programmatic isChecked changes made in
        // showChargeSchedule, not only for user taps.
        layout.findViewById<Switch>(ViewIds.idChargeScheduleSetterSwitch01).setOnCheckedChangeListener(mListener2)
        layout.findViewById<Switch>(ViewIds.idChargeScheduleSetterSwitch02).setOnCheckedChangeListener(mListener2)
        layout.findViewById<Switch>(ViewIds.idChargeScheduleSetterSwitch03).setOnCheckedChangeListener(mListener2)
        layout.findViewById<Switch>(ViewIds.idChargeScheduleSetterSwitch04).setOnCheckedChangeListener(mListener2)
        layout.findViewById<Switch>(ViewIds.idChargeScheduleSetterSwitch05).setOnCheckedChangeListener(mListener2)

        // Starts loading the schedules for the stored vin. The result reaches showChargeSchedule,
        // and until then the isInitialized guards block input.
        mChargePresenter.fetchChargeSchedule(SessionManager.getAppPref(activity!!).vin)
        return layout
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
