/*
 * Shows the maintenance history of the session's current vehicle, as a list, for a chosen date
 * range. initViews wires the title bar, the list and two date pickers, sets a default range of one
 * month ending today, then shows the vehicle details and asks the presenter for the history. Each
 * date picked in StatusCalendarActivity comes back through onActivityResult into setDate, which
 * stores it, may move the other end of the range, refreshes both labels and requests again. The
 * presenter answers through showStatus or showMessage, and both clear the requesting flag that
 * requestStatus sets to hold back overlapping loads.
 */
package com.privalix.android.ui.maintenance.status

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.ui.helpers.SnackbarHelper
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.common.views.EmptyView
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.data.MaintenanceStatusData
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.utils.FormatUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class StatusListActivity : BaseActivity(), MaintenanceStatusView {

    /**
     * Built over statusList, so it starts empty; after the first non-empty showStatus it holds the
     * response list instead of this one.
     */
    lateinit var mStatusAdapter: StatusAdapter
    private var statusList : ArrayList<MaintenanceStatusData.Data> = ArrayList()

    lateinit var mStatusPresenter: StatusListPresenterImpl

    /**
     * Start and end of the range as yyyyMMdd strings; they are sent as startDt and endDt, and
     * setDate reads them by fixed character positions.
     */
    lateinit var mDateBefore: String
    lateinit var mDateAfter: String

    /**
     * True from the moment requestStatus hands params to the presenter until showStatus or
     * showMessage runs; while true, refresh taps and date changes send nothing.
     */
    private var requesting = false

    /**
     * Created on first use by findViewCached and kept for the activity's lifetime.
     */
    private var viewCache: HashMap<Int, View>? = null

    override fun getLayoutId(): Int? = R.layout.activity_maintenance_status_layout

    override fun initViews(savedInstanceState: Bundle?) {
        Analytics.logEvent("vehManage/repaireManage/List", "ManageReservation")

        // The application context is what the adapter uses to inflate rows and resolve colors.
        mStatusAdapter = StatusAdapter(applicationContext, statusList)
        mStatusPresenter = StatusListPresenterImpl(this, application)

        (findViewCached(ViewIds.idTopTitleBar) as TopTitleBar).setTitle(R.string.label_maintenance_status)
        (findViewCached(ViewIds.idTopTitleBar) as TopTitleBar).setTopBarStyle(0)
        (findViewCached(ViewIds.idTopTitleBar) as TopTitleBar).setButtonClickListener(View.OnClickListener { finish() }, 0)
        (findViewCached(ViewIds.idTopTitleBar) as TopTitleBar).setIconResource(R.drawable.svg_ico_m_refresh, 1)
        (findViewCached(ViewIds.idTopTitleBar) as TopTitleBar).setButtonClickListener(View.OnClickListener { requestStatus() }, 1)

        (findViewCached(ViewIds.idRecyclerView) as RecyclerView).layoutManager = LinearLayoutManager((findViewCached(ViewIds.idRecyclerView) as RecyclerView).context)
        (findViewCached(ViewIds.idRecyclerView) as RecyclerView).adapter = mStatusAdapter

        (findViewCached(ViewIds.idLayoutBeforeDate) as RelativeLayout).setOnClickListener {
            // Request code 1001 means the picked date becomes the start of the range, as
            // onActivityResult maps it.
            startActivityForResult(Intent(this, StatusCalendarActivity::class.java), 1001)
        }
        (findViewCached(ViewIds.idLayoutAfterDate) as RelativeLayout).setOnClickListener {
            // Request code 1002 means the picked date becomes the end of the range.
            startActivityForResult(Intent(this, StatusCalendarActivity::class.java), 1002)
        }

        // The default range runs from the same day one month back to today; the calendar is moved
        // only after nowDate is taken, so each holds a different moment.
        val cal = Calendar.getInstance()
        var nowDate = cal.time
        cal.add(Calendar.MONTH, -1)
        var mMonthDate = cal.time

        // Both ends must be set here, before requestStatus reads them below; reading an unset
        // lateinit field would throw.
        mDateBefore = SimpleDateFormat("yyyyMMdd").format(mMonthDate).toString()
        mDateAfter  = SimpleDateFormat("yyyyMMdd").format(nowDate).toString()

        (findViewCached(ViewIds.idTextAfterDate) as BaseTextView).text = FormatUtils.companion.reformatDate(mDateAfter, "yyyyMMdd", "yyyy.M.d")
        (findViewCached(ViewIds.idTextBeforeDate) as BaseTextView).text = FormatUtils.companion.reformatDate(mDateBefore, "yyyyMMdd", "yyyy.M.d")

        // Vehicle details come from the session preferences, so they show at once while the
        // history loads.
        showVehicleInfo()
        requestStatus()
    }

    override fun showStatus(data: MaintenanceStatusData) {
        // A null or empty list hides the list and shows the empty view with a fixed message
        // instead.
        if (data.data != null && data.data!!.isNotEmpty()) {
            (findViewCached(ViewIds.idRecyclerView) as RecyclerView).visibility = View.VISIBLE
            (findViewCached(ViewIds.idEmptyView) as EmptyView).visibility = View.GONE
            (findViewCached(ViewIds.idRecyclerView) as RecyclerView).scrollToPosition(0)

            // The adapter keeps a reference to the response list itself rather than copying it.
            mStatusAdapter.setStatusList(data.data!!)
            mStatusAdapter.notifyDataSetChanged()
        } else {
            (findViewCached(ViewIds.idRecyclerView) as RecyclerView).visibility = View.GONE
            (findViewCached(ViewIds.idEmptyView) as EmptyView).visibility = View.VISIBLE
            (findViewCached(ViewIds.idEmptyView) as EmptyView).setMsg("정비 내역이 없습니다.")
        }

        // Cleared only after the views are updated, so the next refresh or date change can send a
        // new request.
        requesting = false
    }

    override fun showMessage(message: String) {
        // The error path clears the flag too; otherwise no later request would be sent.
        requesting = false
        SnackbarHelper.showAlertLayerMessage(this, findViewCached(ViewIds.parent_layout) as ConstraintLayout, message, true)
    }

    override fun onDestroy() {
        // The presenter is disposed before the activity tears down, so it no longer holds this
        // view.
        mStatusPresenter.dispose()
        super.onDestroy()
    }

    /**
     * Looks a view up once and serves it from the map afterwards; every call site casts the result
     * to the expected view type.
     */
    fun findViewCached(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            // A view that is not found is stored as null, which reads as absent, so it is looked
            // up again on the next call.
            viewCache!![viewId] = view
        }

        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker leaves both dates and the list unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1001 -> {
                    // The picker must return a "date" extra in yyyyMMdd form; a missing one throws
                    // here, and a shorter one throws in setDate.
                    val date = data!!.getStringExtra("date")!!
                    setDate(true, date)
                }
                1002 -> {
                    val date = data!!.getStringExtra("date")!!
                    setDate(false, date)
                }
                else -> {}
            }
        }
    }

    /**
     * Stores the picked end of the range, checks its length in days, redraws both labels and
     * reloads the list.
     */
    private fun setDate(isStartDate: Boolean, date: String) {
        var before = Calendar.getInstance()
        var after = Calendar.getInstance()

        if (isStartDate) {
            mDateBefore = date
        } else {
            mDateAfter = date
        }

        // Year, month and day are cut from positions 0 to 4, 4 to 6 and 6 to 8; both calendars
        // keep the current time of day, so their difference is in whole days.
        before.set(mDateBefore.substring(0, 4).toInt(), mDateBefore.substring(4, 6).toInt(), mDateBefore.substring(6, 8).toInt())
        after.set(mDateAfter.substring(0, 4).toInt(), mDateAfter.substring(4, 6).toInt(), mDateAfter.substring(6, 8).toInt())

        // The millisecond gap is divided by 86,400,000; for example, ends 45 days apart give
        // 3,888,000,000 / 86,400,000 = 45, which is above 30, and integer division drops any part
        // day.
        val calDate = after.timeInMillis - before.timeInMillis
        val distDay = calDate / (1000 * 60 * 60 * 24)

        // a range over 30 days moves the other end to about a month from the chosen date
        if (distDay > 30) {
            if (isStartDate) {
                before.add(Calendar.MONTH, 0)
                mDateAfter = SimpleDateFormat("yyyyMMdd").format(before.time).toString()
            } else {
                after.add(Calendar.MONTH, -2)
                mDateBefore = SimpleDateFormat("yyyyMMdd").format(after.time).toString()
            }
        }

        (findViewCached(ViewIds.idTextAfterDate) as BaseTextView).text = FormatUtils.companion.reformatDate(mDateAfter, "yyyyMMdd", "yyyy.M.d")
        (findViewCached(ViewIds.idTextBeforeDate) as BaseTextView).text = FormatUtils.companion.reformatDate(mDateBefore, "yyyyMMdd", "yyyy.M.d")

        // Runs even when no end was moved; if a load is still running, this reload is skipped.
        requestStatus()
    }

    private fun requestStatus() {
        // A call made while requesting is true is dropped, not queued.
        if (!requesting) {
            requesting = true

            val params = HashMap<String, String>()
            // A vehicle must be in the session preferences here; when there is none, this throws.
            val vehicle = SessionManager.getAppPref(this).getVehiclesData()!!

            params["vin"] = vehicle.vin
            params["startDt"] = mDateBefore
            params["endDt"] = mDateAfter
            // The consolidation value is also read from the session preferences on every request.
            params["consolidation"] = SessionManager.getAppPref(this).getConsolidation()

            mStatusPresenter.loadStatus(params)
        }
    }

    private fun showVehicleInfo() {
        val vehicle = SessionManager.getAppPref(this).getVehiclesData()
        // With no saved vehicle, the header keeps its layout defaults and no image is loaded.
        if (vehicle != null) {
            (findViewCached(ViewIds.idTextVehicleName) as BaseTextView).text = vehicle.mcode
            (findViewCached(ViewIds.idTextVehicleNo) as BaseTextView).text = vehicle.vehicRegno
            (findViewCached(ViewIds.idTextVehicleMile) as BaseTextView).text = FormatUtils.companion.formatCount(vehicle.mile.toInt(), "")

            // Glide loads the image asynchronously and binds its request to the application
            // context, not to this activity.
            Glide.with(applicationContext).load(vehicle.vehicleImgUrl).into(findViewCached(ViewIds.idImageVehicle) as ImageView)
        }
    }

    /**
     * Binds each history entry to a row showing its date, time, shop, receipt number and a colored
     * status label.
     */
    class StatusAdapter(private val context: Context, private var statusList: ArrayList<MaintenanceStatusData.Data>?) : RecyclerView.Adapter<StatusAdapter.StatusViewHolder>() {
        class StatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Every id is asserted non-null, so a row layout missing any of them throws when the
             * holder is built.
             */
            val topDivider = itemView.findViewById<View>(ViewIds.idViewTopLine)!!
            val dateView = itemView.findViewById<BaseTextView>(ViewIds.idTextDate)!!
            val timeView = itemView.findViewById<BaseTextView>(ViewIds.idTextTime)!!
            val statusView = itemView.findViewById<BaseTextView>(ViewIds.idTextStatus)!!
            val shopNameView = itemView.findViewById<BaseTextView>(ViewIds.idTextShopName)!!
            val receiptNoView = itemView.findViewById<BaseTextView>(ViewIds.idTextReceiptNo)!!
        }

        fun setStatusList(statusList: ArrayList<MaintenanceStatusData.Data>?) {
            this.statusList = statusList
        }

        override fun getItemCount(): Int {
            // A null list reports no rows, so getItem is not called for it.
            return statusList?.size ?: 0
        }

        fun getItem(pos: Int): MaintenanceStatusData.Data {
            // Safe only for positions below getItemCount; a null list throws here.
            return statusList!![pos]
        }

        override fun onBindViewHolder(holder: StatusViewHolder, position: Int) {
            val item = getItem(position)

            // Only the first row shows the top divider; others hide it, so a recycled row that was
            // first loses it.
            holder.topDivider.visibility = if (position == 0) View.VISIBLE else View.GONE
            // insTm is parsed as yyyyMMddHHmmss; the same value gives the date line and the
            // 24-hour time line.
            holder.dateView.text = FormatUtils.companion.reformatDate(item.insTm, "yyyyMMddHHmmss", "yyyy.M.d")
            holder.timeView.text = FormatUtils.companion.reformatDate(item.insTm, "yyyyMMddHHmmss", "HH:mm")
            holder.shopNameView.text = item.shopNm
            holder.receiptNoView.text = item.rcptNo

            if (item.sttCd.equals("")) {
                setContainerBackground(holder.statusView, R.color.color_eeeeee)
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_999999))
            } else if (item.sttCd.equals("")) {
                setContainerBackground(holder.statusView, R.color.color_4cc992)
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_white))
            } else if (item.sttCd.equals("")) {
                setContainerBackground(holder.statusView, R.color.color_ff7d14)
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_white))
            }
            // The status name text is set whichever color branch ran.
            holder.statusView.text = item.sttNm
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusViewHolder {
            return StatusViewHolder(
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_maintenance_status, parent, false)
            )
        }

        /**
         * Recolors the label's existing background drawable in place, keeping its shape; a shape,
         * gradient or plain color background is handled, and any other kind is left as it is.
         */
        private fun setContainerBackground(textView: BaseTextView, @ColorRes color: Int) {
            val bg = textView.background
            when (bg) {
                is ShapeDrawable -> {
                    val paint = bg.paint
                    paint.color = ContextCompat.getColor(context, color)
                }
                is GradientDrawable -> {
                    bg.setColor(ContextCompat.getColor(context, color))
                }
                is ColorDrawable -> {
                    bg.color = ContextCompat.getColor(context, color)
                }
                else -> {}
            }
        }
    }
}
