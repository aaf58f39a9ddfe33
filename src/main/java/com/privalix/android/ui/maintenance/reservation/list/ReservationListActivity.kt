/*
 * Shows a paged list of maintenance reservations for the vehicle stored in the session, filtered
 * by a row of five status chips and a row of five period chips. initViews wires the title bar, the
 * chips, the RecyclerView and an end-of-list scroll listener, then calls reload, which asks
 * ReservationListPresenterImpl for the current page using searchType, searchPeriod and the session
 * VIN. The presenter answers through showReservationData or showError, and both clear the loading
 * flag that blocks further requests. Page 1 replaces the adapter's list, while later pages are
 * appended to it. A chip tap, or a RESULT_OK for request 6001, goes back to page 1 and reloads.
 */
package com.privalix.android.ui.maintenance.reservation.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.privalix.android.base.BaseActivity
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.ui.helpers.SnackbarHelper
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.data.ReservationManageData
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.maintenance.reservation.ReservationManageListView
import com.privalix.android.ui.maintenance.status.StatusListActivity
import com.privalix.android.ui.utils.FormatUtils
import android.widget.ImageView
import com.privalix.android.common.views.EmptyView
import com.privalix.android.common.views.TopTitleBar
import kotlin.math.ceil

/**
 * 정비예약 내역 조회
 */
class ReservationListActivity : BaseActivity(), ReservationManageListView {

    /**
     * Binds each reservation to an item_reservation_info row. A null list counts as zero items,
     * and row taps are forwarded to the listener given to setItemClickListener; until one is set,
     * taps do nothing.
     */
    class ReservationAdapter(
        private val context: Context,
        private var reservations: ArrayList<ReservationManageData.Data>?
    ) : RecyclerView.Adapter<ReservationAdapter.ReservationViewHolder>() {
        /**
         * Read through getItemClickListener only when a row is tapped, so a listener set after
         * binding still takes effect for rows already on screen.
         */
        private var itemClickListener: OnItemClickListener? = null

        interface OnItemClickListener {
            fun onItemClick(reservation: ReservationManageData.Data)
        }

        /**
         * Resolves every child view once, when the row is inflated, so rebinding a recycled holder
         * needs no further lookups; the getters hand these views to onBindViewHolder.
         */
        class ReservationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val layout: ConstraintLayout = itemView.findViewById(R.id.idLayoutRoot)
            /**
             * Spacer above the row, made visible only for the first position.
             */
            private val topMarginView: View = itemView.findViewById(R.id.idViewTopMargin)
            private val itemLayout: ConstraintLayout = itemView.findViewById(R.id.idLayoutItem)
            private val dateView: BaseTextView = itemView.findViewById(R.id.idTextDate)
            private val timeView: BaseTextView = itemView.findViewById(R.id.idTextTime)
            private val tagView: BaseTextView = itemView.findViewById(R.id.idTextTag)
            private val nameView: BaseTextView = itemView.findViewById(R.id.idTextName)
            private val reservNoView: BaseTextView = itemView.findViewById(R.id.idTextReservNo)
            private val reservNameView: BaseTextView = itemView.findViewById(R.id.idTextReservName)

            fun getItemLayout(): ConstraintLayout {
                return itemLayout
            }

            fun getDate(): BaseTextView {
                return dateView!!
            }

            fun getTime(): BaseTextView {
                return timeView!!
            }

            fun getTag(): BaseTextView {
                return tagView!!
            }

            fun getName(): BaseTextView {
                return nameView!!
            }

            fun getReservNo(): BaseTextView {
                return reservNoView!!
            }

            fun getReservName(): BaseTextView {
                return reservNameView!!
            }

            fun getTopMargin(): View {
                return topMarginView!!
            }

        }


        /**
         * Returns the live list, not a copy; showReservationData appends later pages straight into
         * it and then calls notifyDataSetChanged itself.
         */
        fun getReservations(): ArrayList<ReservationManageData.Data>? {
            return reservations
        }

        /**
         * Swaps the reference only and does not notify the RecyclerView; the caller must call
         * notifyDataSetChanged.
         */
        fun setReservations(reservations: ArrayList<ReservationManageData.Data>?) {
            this.reservations = reservations
        }

        /**
         * pos must lie in 0 until getItemCount; the result is null only when the list itself is
         * null.
         */
        fun getReservation(pos: Int): ReservationManageData.Data? {
            return reservations?.get(pos)
        }

        override fun getItemCount(): Int {
            return reservations?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReservationAdapter.ReservationViewHolder {
            // attachToRoot is false because the RecyclerView attaches the row itself; parent is
            // passed only so the row's layout params are resolved.
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_reservation_info, parent, false)
            return ReservationViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ReservationAdapter.ReservationViewHolder, position: Int) {
            val reservation = getReservation(position)

            // Holders are recycled, so visibility is set in both branches; a holder that showed
            // row 0 and is reused for row 7 would otherwise keep the margin.
            if (position == 0)
                holder.getTopMargin().visibility = View.VISIBLE
            else
                holder.getTopMargin().visibility = View.GONE

            // The date is reformatted from yyyy-MM-dd to yyyy.M.d, which drops leading zeros from
            // month and day, and the status chip is styled from rsvStsCode.
            if (reservation != null) {
                // 예약일자
                holder.getDate().text = FormatUtils.companion.reformatDate(reservation.rsrvdateF, "yyyy-MM-dd", "yyyy.M.d")
                // 예약시간
                holder.getTime().text = reservation.rsrvhourF
                holder.getName().text = reservation.asrName
                holder.getReservNo().text = reservation.rsrvno
                holder.getReservName().text = reservation.rsrvmannm
                // 예약상태
                applyStatusStyle(holder.getTag()!!, reservation.rsvStsCode)
                // The listener is replaced on every bind, so the captured reservation always
                // matches the position currently shown by this holder.
                holder.getItemLayout().setOnClickListener {
                    getItemClickListener()?.onItemClick(reservation)
                }
            }
        }

        fun setItemClickListener(listener: OnItemClickListener) {
            itemClickListener = listener
        }

        fun getItemClickListener(): OnItemClickListener? {
            return itemClickListener
        }

        /**
         * Maps status codes "1" to "4" to a background tint, a text color and a label. Any other
         * code returns before anything is set, so the chip is left as it was.
         */
        private fun applyStatusStyle(textView: BaseTextView, status: String) {
            var statusText = ""
            when (status) {
                "1" -> {
                    textView?.let {
                        tintBackground(it, R.color.alert_success)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_white))
                        statusText = "입고"
                    }
                }
                "2" -> {
                    textView?.let {
                        tintBackground(it, R.color.alert_error)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_white))
                        statusText = "미입고"
                    }
                }
                "3" -> {
                    textView?.let {
                        tintBackground(it, R.color.color_efdf00)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_black))
                        statusText = "취소"
                    }
                }
                "4" -> {
                    textView?.let {
                        tintBackground(it, R.color.color_ff7d14)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_white))
                        statusText = "예약"
                    }
                }
                else -> return
            }

            // Sets the label chosen in the matching branch; the let blocks always run because
            // textView is a non-null parameter.
            textView?.text = statusText
        }

        /**
         * mutate() gives this chip its own drawable state, so recoloring one row's tag does not
         * recolor other rows that share the same background resource. Shape, gradient and plain
         * color backgrounds are handled; a null or any other drawable type is left unchanged.
         */
        fun tintBackground(textView: BaseTextView, @ColorRes colorRes: Int) {
            val background = textView.background?.mutate()
            if (background is ShapeDrawable) {
                background.paint.color = ContextCompat.getColor(context, colorRes)
            } else if (background is GradientDrawable) {
                background.setColor(ContextCompat.getColor(context, colorRes))
            } else if (background is ColorDrawable) {
                background.color = ContextCompat.getColor(context, colorRes)
            }

        }
    }

    /**
     * Created in initViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mReservationAdapter: ReservationAdapter

    /**
     * These properties call findViewById on every access; they cache nothing.
     */
    private val topTitle get() = findViewById<TopTitleBar>(R.id.topTitle)
    private val idRecyclerView get() = findViewById<RecyclerView>(R.id.idRecyclerView)
    private val idEmptyView get() = findViewById<EmptyView>(R.id.idEmptyView)
    private val idVehicleImage get() = findViewById<ImageView>(R.id.idVehicleImage)
    private val parent_layout get() = findViewById<ViewGroup>(R.id.parent_layout)
    private val idTextSearchType1 get() = findViewById<BaseTextView>(R.id.idTextSearchType1)
    private val idTextSearchType2 get() = findViewById<BaseTextView>(R.id.idTextSearchType2)
    private val idTextSearchType3 get() = findViewById<BaseTextView>(R.id.idTextSearchType3)
    private val idTextSearchType4 get() = findViewById<BaseTextView>(R.id.idTextSearchType4)
    private val idTextSearchType5 get() = findViewById<BaseTextView>(R.id.idTextSearchType5)
    private val idTextSearchPeriod1 get() = findViewById<BaseTextView>(R.id.idTextSearchPeriod1)
    private val idTextSearchPeriod2 get() = findViewById<BaseTextView>(R.id.idTextSearchPeriod2)
    private val idTextSearchPeriod3 get() = findViewById<BaseTextView>(R.id.idTextSearchPeriod3)
    private val idTextSearchPeriod4 get() = findViewById<BaseTextView>(R.id.idTextSearchPeriod4)
    private val idTextSearchPeriod5 get() = findViewById<BaseTextView>(R.id.idTextSearchPeriod5)
    private val idTextVehicleName get() = findViewById<BaseTextView>(R.id.idTextVehicleName)
    private val idTextVehicleNo get() = findViewById<BaseTextView>(R.id.idTextVehicleNo)
    private val idTextVehicleMile get() = findViewById<BaseTextView>(R.id.idTextVehicleMile)

    /**
     * The initial empty list given to the adapter. Once page 1 arrives, the adapter holds the
     * presenter's list instead, so this field no longer reflects what is shown.
     */
    private var reservations: ArrayList<ReservationManageData.Data> = ArrayList()

    /**
     * Codes "0" to "4" come from the status chips in left-to-right order; "0" matches the first
     * chip, which is selected at start.
     */
    private var searchType: String = "0"
    /**
     * The period chips map in reverse after the first one: chip 1 is "0", and chips 2 to 5 are
     * "4", "3", "2" and "1".
     */
    private var searchPeriod: String = "0"

    /**
     * Used only to derive totalPages from the total count; the request itself passes only the page
     * number.
     */
    private var pageSize = 5
    private var currentPage = 1
    private var totalCount = 0
    private var totalPages = 0
    /**
     * Set by reload, and cleared by showReservationData, showError and the chip listeners. While
     * it is true, both reload and the scroll trigger do nothing.
     */
    private var loading = false

    lateinit var mReservationPresenter: ReservationListPresenterImpl

    override fun initViews(bundle: Bundle?) {
        Analytics.logEvent("vehManage/repaireManage/List", "ManageReservation")

        // Uses the application context for inflating rows and resolving colors.
        mReservationAdapter = ReservationAdapter(applicationContext, reservations)

        mReservationPresenter = ReservationListPresenterImpl(this, application)

        // 상단메뉴
        topTitle.setTitle(R.string.label_reservation_list)
        topTitle.setTopBarStyle(1)
        // Button index 0 of the title bar closes this screen.
        topTitle.setButtonClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        }, 0)
        // Opens StatusListActivity without expecting a result.
        findViewById<View>(R.id.idTextRepairStatus).setOnClickListener { startActivity(Intent(this, StatusListActivity::class.java)) }

        // 예약상태
        idTextSearchType1.setOnClickListener(searchTypeListener)
        idTextSearchType2.setOnClickListener(searchTypeListener)
        idTextSearchType3.setOnClickListener(searchTypeListener)
        idTextSearchType4.setOnClickListener(searchTypeListener)
        idTextSearchType5.setOnClickListener(searchTypeListener)

        // 기간
        idTextSearchPeriod1.setOnClickListener(searchPeriodListener)
        idTextSearchPeriod2.setOnClickListener(searchPeriodListener)
        idTextSearchPeriod3.setOnClickListener(searchPeriodListener)
        idTextSearchPeriod4.setOnClickListener(searchPeriodListener)
        idTextSearchPeriod5.setOnClickListener(searchPeriodListener)

        // Marks the first chips selected and sets both filter codes to "0" before the first
        // reload, so the UI and the request agree.
        selectType(idTextSearchType1, "0")
        selectPeriod(idTextSearchPeriod1, "0")

        idRecyclerView.let {
            it.layoutManager = LinearLayoutManager(it.context)


            // The click listener is set before the adapter is attached, so rows from the first
            // bind already forward taps.
            mReservationAdapter.setItemClickListener(ItemClickListener(it, this))

            it.adapter = mReservationAdapter

            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                    // canScrollVertically(1) is false once the list cannot move further down. The
                    // loading check stops repeated onScrolled calls at the bottom from requesting
                    // the same page twice.
                    if (!isLoading() && !recyclerView.canScrollVertically(1)) {

                        // For example, totalCount 12 gives totalPages 3, so pages 2 and 3 load on
                        // reaching the end and nothing more is requested after page 3.
                        if (getCurrentPage() < getTotalPages()) {

                            // The page is advanced before reload, because reload reads
                            // getCurrentPage when it builds the request.
                            setCurrentPage(getCurrentPage() + 1)
                            reload()
                        }
                    }
                }
            })
        }

        // Vehicle details come from the session, not from the reservation response.
        bindVehicleInfo()

        // First request, for page 1 with both filters at "0".
        reload()
    }

    /**
     * A status chip tap restarts from page 1 and calls the presenter's dispose. It then clears
     * loading so the reload that follows is not skipped while an earlier request is still
     * outstanding.
     */
    private var searchTypeListener = object : View.OnClickListener {

        override fun onClick(view: View?) {
            setCurrentPage(1)
            mReservationPresenter.dispose()
            loading = false

            // The cast assumes this listener is set only on the BaseTextView status chips.
            val textView = view as BaseTextView

            when (textView.id) {
                R.id.idTextSearchType1 -> { selectType(textView, "0") }
                R.id.idTextSearchType2 -> { selectType(textView, "1") }
                R.id.idTextSearchType3 -> { selectType(textView, "2") }
                R.id.idTextSearchType4 -> { selectType(textView, "3") }
                R.id.idTextSearchType5 -> { selectType(textView, "4") }
            }

            reload()
        }
    }

    /**
     * Same restart sequence as the status listener, but for the period chips, whose codes run in
     * reverse order after the first chip.
     */
    private var searchPeriodListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            setCurrentPage(1)
            mReservationPresenter.dispose()
            loading = false

            val textView = view as BaseTextView

            when (textView.id) {
                R.id.idTextSearchPeriod1 -> { selectPeriod(textView, "0") }
                R.id.idTextSearchPeriod2 -> { selectPeriod(textView, "4") }
                R.id.idTextSearchPeriod3 -> { selectPeriod(textView, "3") }
                R.id.idTextSearchPeriod4 -> { selectPeriod(textView, "2") }
                R.id.idTextSearchPeriod5 -> { selectPeriod(textView, "1") }
            }
            reload()
        }
    }


    // 기간 선택
    private fun selectPeriod(textView: BaseTextView, type: String) {
        // Every chip is first reset to the unselected look, and then only the tapped chip is
        // highlighted; the rounded-end backgrounds keep chips 1 and 5 as the two ends of the row.
        idTextSearchPeriod1.setBackgroundResource(R.drawable.back_left_round_rectangle_eeeeee)
        idTextSearchPeriod2.setBackgroundResource(R.drawable.back_rectangle_eeeeee_with_stroke)
        idTextSearchPeriod3.setBackgroundResource(R.drawable.back_rectangle_eeeeee_with_stroke)
        idTextSearchPeriod4.setBackgroundResource(R.drawable.back_rectangle_eeeeee_with_stroke)
        idTextSearchPeriod5.setBackgroundResource(R.drawable.back_right_round_rectangle_eeeeee)

        idTextSearchPeriod1.setTranslationZ(-1.0f)
        idTextSearchPeriod2.setTranslationZ(-1.0f)
        idTextSearchPeriod3.setTranslationZ(-1.0f)
        idTextSearchPeriod4.setTranslationZ(-1.0f)
        idTextSearchPeriod5.setTranslationZ(-1.0f)

        idTextSearchPeriod1.setTextFont("regular")
        idTextSearchPeriod2.setTextFont("regular")
        idTextSearchPeriod3.setTextFont("regular")
        idTextSearchPeriod4.setTextFont("regular")
        idTextSearchPeriod5.setTextFont("regular")

        idTextSearchPeriod1.setTextColor(ContextCompat.getColor(applicationContext, R.color.color_999999))
        idTextSearchPeriod2.setTextColor(ContextCompat.getColor(applicationContext, R.color.color_999999))
        idTextSearchPeriod3.setTextColor(ContextCompat.getColor(applicationContext, R.color.color_999999))
        idTextSearchPeriod4.setTextColor(ContextCompat.getColor(applicationContext, R.color.color_999999))
        idTextSearchPeriod5.setTextColor(ContextCompat.getColor(applicationContext, R.color.color_999999))

        // Code "1" belongs to chip 5, the rightmost one, so it takes the right-rounded white
        // background, while "0" belongs to chip 1 on the left.
        when (type) {
            "0" -> { textView.setBackgroundResource(R.drawable.back_left_round_rectangle_white) }
            "1" -> { textView.setBackgroundResource(R.drawable.back_right_round_rectangle_white) }
            "2" -> { textView.setBackgroundResource(R.drawable.back_rectangle_white_with_stroke) }
            "3" -> { textView.setBackgroundResource(R.drawable.back_rectangle_white_with_stroke) }
            "4" -> { textView.setBackgroundResource(R.drawable.back_rectangle_white_with_stroke) }
        }

        // Only stores the code; callers are responsible for calling reload.
        searchPeriod = type

        textView.setTextFont("bold")
        textView.setTextColor(ContextCompat.getColor(applicationContext, R.color.color_black))
        // Raising the selected chip to Z 100, above the others at -1, lets its white background
        // and stroke draw over its neighbours' borders.
        textView.setTranslationZ(100.0f)
    }

    // 예약유형 선택
    private fun selectType(textView: BaseTextView, type: String) {
        // Same reset-then-highlight pattern as selectPeriod, but here the codes follow chip order,
        // so "4" is the rightmost chip.
        idTextSearchType1.setBackgroundResource(R.drawable.back_left_round_rectangle_eeeeee)
        idTextSearchType2.setBackgroundResource(R.drawable.back_rectangle_eeeeee_with_stroke)
        idTextSearchType3.setBackgroundResource(R.drawable.back_rectangle_eeeeee_with_stroke)
        idTextSearchType4.setBackgroundResource(R.drawable.back_rectangle_eeeeee_with_stroke)
        idTextSearchType5.setBackgroundResource(R.drawable.back_right_round_rectangle_eeeeee)

        idTextSearchType1.setTranslationZ(-1.0f)
        idTextSearchType2.setTranslationZ(-1.0f)
        idTextSearchType3.setTranslationZ(-1.0f)
        idTextSearchType4.setTranslationZ(-1.0f)
        idTextSearchType5.setTranslationZ(-1.0f)

        idTextSearchType1.setTextFont("regular")
        idTextSearchType2.setTextFont("regular")
        idTextSearchType3.setTextFont("regular")
        idTextSearchType4.setTextFont("regular")
        idTextSearchType5.setTextFont("regular")

        idTextSearchType1.setTextColor(ContextCompat.getColor(applicationContext, R.color.color_999999))
        idTextSearchType2.setTextColor(ContextCompat.getColor(applicationContext, R.color.color_999999))
        idTextSearchType3.setTextColor(ContextCompat.getColor(applicationContext, R.color.color_999999))
        idTextSearchType4.setTextColor(ContextCompat.getColor(applicationContext, R.color.color_999999))
        idTextSearchType5.setTextColor(ContextCompat.getColor(applicationContext, R.color.color_999999))

        when (type) {
            "0" -> { textView.setBackgroundResource(R.drawable.back_left_round_rectangle_white) }
            "1" -> { textView.setBackgroundResource(R.drawable.back_rectangle_white_with_stroke) }
            "2" -> { textView.setBackgroundResource(R.drawable.back_rectangle_white_with_stroke) }
            "3" -> { textView.setBackgroundResource(R.drawable.back_rectangle_white_with_stroke) }
            "4" -> { textView.setBackgroundResource(R.drawable.back_right_round_rectangle_white) }
        }

        // Only stores the code; the listener or onActivityResult then calls reload.
        searchType = type

        textView.setTextFont("bold")
        textView.setTextColor(ContextCompat.getColor(applicationContext, R.color.color_black))
        textView.setTranslationZ(100.0f)
    }

    /**
     * Sends at most one request at a time. A call made while loading is true is dropped rather
     * than queued, which is why the chip listeners clear the flag first.
     */
    private fun reload() {

        if (!isLoading()) {
            loading = true

            // The VIN is read from the session preferences on every request.
            mReservationPresenter.loadReservationList(getCurrentPage(), searchType, searchPeriod, SessionManager.getAppPref(this).getVin())
        }
    }


    override fun getLayoutId(): Int? {
        return R.layout.activity_reservation_list_layout
    }

    /**
     * A null data field changes nothing on screen but still clears loading. An empty list hides
     * the RecyclerView and shows the empty message.
     */
    override fun showReservationData(data: ReservationManageData) {

        data.data?.let {
            if (!it.isEmpty()) {
                idRecyclerView.visibility = View.VISIBLE

                idEmptyView.visibility = View.GONE

                // totcnt on the first row holds the total across all pages, not the size of this
                // page.
                totalCount = it.get(0).totcnt

                // For example, totalCount 12 with pageSize 5 gives 2.4, which is rounded up to 3
                // pages, while a totalCount of 5 or less gives 1 page.
                if (totalCount > pageSize)
                    totalPages = ceil(totalCount.toFloat() / pageSize).toInt()
                else
                    totalPages = 1

                // Page 1 replaces the adapter's list with the received one. Later pages append
                // into whatever list the adapter currently holds, which is the page 1 list.
                if (getCurrentPage() == 1)
                    mReservationAdapter.setReservations(it)
                else {
                    for (podo in it) mReservationAdapter.getReservations()?.add(podo)
                }
                // Rebinds every row, including the ones appended from the new page.
                mReservationAdapter.notifyDataSetChanged()
            }
            else {
                idRecyclerView.visibility = View.GONE

                idEmptyView.visibility = View.VISIBLE
                idEmptyView.setMsg("정비예약 내역이 없습니다.")
            }
        }

        // Cleared after the data is applied, so the scroll listener can request the next page.
        loading = false

    }

    /**
     * Clears loading so the user can retry by scrolling or tapping a chip, then shows the message
     * as an alert layer over parent_layout.
     */
    override fun showError(msg: String?) {
        loading = false

        SnackbarHelper.showAlertLayerMessage(this@ReservationListActivity, parent_layout, msg, true)
    }

    /**
     * The scroll listener reads the paging state through these accessors.
     */
    fun isLoading() : Boolean {
        return loading
    }

    fun getCurrentPage() : Int {
        return currentPage
    }

    fun getTotalPages () : Int {
        return totalPages
    }

    fun setCurrentPage(page: Int) {
        currentPage = page
    }

    /**
     * Fills the vehicle header from the session's vehicle data; if that data is null, the header
     * keeps its layout defaults. The mileage is converted to Int before being passed to
     * formatCount with an empty suffix.
     */
    private fun bindVehicleInfo() {
        val podo = SessionManager.getAppPref(this).vehiclesData

        if (podo != null) {
            // 모델명
            idTextVehicleName.text = podo.mcode
            // 번호판
            idTextVehicleNo.text = podo.vehicRegno
            // 주행거리
            idTextVehicleMile.text = FormatUtils.companion.formatCount(podo.mile.toInt(), "")
            // 이미지
            Glide.with(applicationContext)
                .load(podo.vehicleImgUrl)
                .into(idVehicleImage)
        }
    }

    /**
     * Only RESULT_OK is handled. Request 6001 confirms that a reservation was cancelled, so both
     * filters are reset to their first chip and page 1 is reloaded to show the updated status.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (Activity.RESULT_OK != resultCode) return

        when (requestCode) {
            // 예약취소 성공
            6001 -> {
                SnackbarHelper.showAlertLayerMessage(this@ReservationListActivity, parent_layout, "정비예약이 취소 되었습니다.", false)

                selectType(idTextSearchType1, "0")
                selectPeriod(idTextSearchPeriod1, "0")

                setCurrentPage(1)
                reload()
            }
        }
    }
}
