/*
 * Shows the benefits screen: with a stored vehicle it displays the model and registration number,
 * asks the presenter for that vehicle's coupons and lists them; with none it shows a no-vehicle
 * group and hides the coupon button. onCreateView builds the adapter and the presenter, which
 * receives this fragment as its view. It then wires the banners and buttons and calls
 * updateVehicleInfo, which leads to requestCouponsByVin. The BenefitView callbacks below, such as
 * showCoupons, display what comes back. Tapping a coupon opens a detail popup with request code
 * 9001, and onActivityResult turns that result, or a 3001 vehicle-registration result, into a
 * message or a refreshed header.
 */
package com.privalix.android.ui.main.benefit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privalix.android.MyRenaultApplication
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.ui.helpers.SnackbarHelper
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.data.CouponData
import com.privalix.android.data.VehiclesData
import com.privalix.android.prefs.Analytics
import com.privalix.android.prefs.AppPreferences
import com.privalix.android.logging.Logger
import com.privalix.android.rnw.R
import com.privalix.android.ui.components.ItemDividerDecoration
import com.privalix.android.ui.main.MainActivity
import com.privalix.android.ui.main.benefit.coupon.CouponListActivity
import com.privalix.android.ui.popup.FullLayerPopupActivity
import com.privalix.android.ui.popup.WebPopupActivity
import com.privalix.android.ui.utils.BannerNavigator
import com.privalix.android.ui.utils.FormatUtils

class BenefitFragment : Fragment(), BenefitView {

    /**
     * Assigned only in onCreateView; updateVehicleInfo and showCoupons read it, so calling them
     * before the view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View
    private lateinit var presenter: CouponListPresenter
    private lateinit var adapter: CouponAdapter
    /**
     * Starts empty and is handed to the adapter once; showCoupons swaps the adapter's list
     * reference instead of filling this one, so this list stays empty.
     */
    private val coupons = arrayListOf<CouponData.Data>()
    /**
     * Built once per fragment instance from the application context and supplies the stored
     * vehicle and user name; it is public so CouponDetailClickListener can read the VIN from it.
     */
    val vehicleRepository = AppPreferences.factory.create(MyRenaultApplication.getInstance().getAppContext())

    /**
     * Attached to the my-coupon button in onCreateView; showCoupons replaces it with an equivalent
     * lambda once a non-empty list arrives.
     */
    private class CouponListClickListener(private val anchor: View): View.OnClickListener {
        override fun onClick(v: View?) {
            val intent = Intent(anchor.context, CouponListActivity::class.java)
            anchor.context.startActivity(intent)
        }
    }

    /**
     * Passes the re-buy benefit URL and its title to WebPopupActivity and launches it through the
     * fragment rather than the anchor's context.
     */
    private class WebPopupClickListener(private val anchor: View, private val fragment: BenefitFragment): View.OnClickListener {
        override fun onClick(v: View?) {
            val intent = Intent(anchor.context, WebPopupActivity::class.java)
            intent.putExtra("webTitleType", 1)
            intent.putExtra("url", Analytics.buildUrl(Analytics.getReBuyBenefitPath()))
            intent.putExtra("title", fragment.getString(R.string.label_re_buy_benefit))
            fragment.startActivity(intent)
        }
    }

    private class InfoPopupClickListener(private val anchor: View): View.OnClickListener {
        override fun onClick(v: View?) {
            // If the anchor has no context, the tap does nothing.
            anchor.context?.let {
                BannerNavigator.companion.openUrlInBrowser(it)
            }
        }
    }

    /**
     * Opens the full-layer popup in coupon-detail mode with the tapped item; the 9001 request code
     * routes its result to the coupon-transfer branch of onActivityResult.
     */
    private class CouponDetailClickListener(private val recycler: RecyclerView, private val fragment: BenefitFragment): CouponAdapter.CouponClickListener {
        override fun onCouponClick(item: CouponData.Data) {
            val intent = Intent(recycler.context!!, FullLayerPopupActivity::class.java)
            intent.putExtra("FRAGMENT", "couponDetail")
            intent.putExtra("couponDetail", item)
            intent.putExtra("", fragment.vehicleRepository.getVehiclesData()!!.vin)
            fragment.startActivityForResult(intent, 9001)
        }

    }

    /**
     * Re-reads the stored vehicle, so the header is rebuilt, coupons are requested again and the
     * scroll returns to the top.
     */
    override fun refreshVehicleInfo() {
        updateVehicleInfo(vehicleRepository.getVehiclesData())
    }

    /**
     * 차량 정보가 변경되었으니 UI 에 반영
     * @param data 선택된 차량 정보
     */
    fun updateVehicleInfo(data: VehiclesData.Data?) {
        val view = rootView
        // A vehicle shows its registration line and coupon button and starts a coupon request;
        // without one, the no-vehicle group and its browser link appear. In that case the
        // adapter's list is left as it was.
        if (data != null) {
            view.findViewById<Group>(ViewIds.idGroupNoVehicle).visibility = View.GONE
            view.findViewById<BaseTextView>(ViewIds.idTextRegNo).visibility = View.VISIBLE
            bindRegistrationNumber(view, data)
            requestCouponsByVin(data.vin)
            view.findViewById<View>(ViewIds.idBtnMyCoupon).visibility = View.VISIBLE
        } else {
            view.findViewById<Group>(ViewIds.idGroupNoVehicle).visibility = View.VISIBLE
            view.findViewById<BaseTextView>(ViewIds.idTextRegNo).visibility = View.GONE

            view.findViewById<BaseTextView>(ViewIds.idTextNoVehicleLink).setOnClickListener(InfoPopupClickListener(view))
            // 내 차량이 아직 없는 시나리오
            view.findViewById<ImageView>(ViewIds.idImgArrow).visibility = View.INVISIBLE
            view.findViewById<View>(ViewIds.idBtnMyCoupon).visibility = View.GONE
        }
        // Both branches end by scrolling to the top so the changed header is in view.
        view.findViewById<NestedScrollView>(ViewIds.idScrollView).smoothScrollTo(0, 0)
    }

    // 차종과 차량 번호를 표시하고 차종 부분을 굵게 강조
    fun bindRegistrationNumber(view: View, data: VehiclesData.Data) {
        // For mcode "ABC" and vehicRegno "12X3456" the text is "ABC 12X3456"; both spans cover
        // indices 0 to 3, so only "ABC" is bold and black while the space and number keep the
        // view's style.
        val registNo = data.mcode + " " + data.vehicRegno
        val builder = SpannableStringBuilder(registNo)
        builder.setSpan(StyleSpan(Typeface.BOLD), 0, data.mcode.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.color_black)), 0, data.mcode.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val infoAll : BaseTextView = view.findViewById(ViewIds.idTextRegNo)
        infoAll.setText(builder)
    }

    /**
     * Kept as a separate step so that each path that loads coupons goes through the presenter with
     * just the VIN.
     */
    fun requestCouponsByVin(vin: String) {
        presenter.requestCouponList(vin)
    }

    override fun showCoupons(couponList: ArrayList<CouponData.Data>) {

        val menuMoreArrow = rootView.findViewById<ImageView>(ViewIds.idImgArrow)
        // With an empty list the earlier listener from onCreateView stays in place; the arrow is
        // visible only when at least one coupon exists.
        if (couponList.size > 0) {
            rootView.findViewById<View>(ViewIds.idBtnMyCoupon).setOnClickListener{
                val intent = Intent(context, CouponListActivity::class.java)
                startActivity(intent)
            }
        }
        menuMoreArrow.visibility = if (couponList.size > 0) View.VISIBLE else View.INVISIBLE
        rootView.findViewById<BaseTextView>(ViewIds.idTextCouponCount).text = "${couponList.size}"
        // The adapter now holds the caller's list by reference, and notifyDataSetChanged rebinds
        // every row.
        adapter.coupons = couponList
        adapter.notifyDataSetChanged()
    }

    /**
     * Assumes the host is MainActivity; any other host makes the cast throw ClassCastException.
     */
    override fun showMessage(msg: String) {
        (activity as MainActivity).showMessage(msg, true)
    }

    /**
     * Toasts are shown through the same activity message as showMessage.
     */
    override fun showToast(msg: String) = showMessage(msg)

    override fun showLoading() = (activity as BaseActivity).showLoading()

    override fun hideLoading() = (activity as BaseActivity).hideLoading()

    override fun showLoginPopup() {
        SnackbarHelper.finishProcess(activity as BaseActivity)
    }

    /**
     * Binds coupon rows from a list the fragment swaps in. Taps go to the listener set by the
     * fragment, and the expired flag picks which remaining-time text each row shows.
     */
    class CouponAdapter(private val context: Context, couponList: ArrayList<CouponData.Data>) : RecyclerView.Adapter<CouponAdapter.CouponViewHolder>() {

        var coupons = couponList
        var listener: CouponClickListener? = null
        /**
         * When true, the remain line shows useDate followed by useStr in the error colour; left
         * false, it shows the remaining period in the success colour.
         */
        var expired = false // 사용완료, 만료 표시

        interface CouponClickListener {
            fun onCouponClick(item: CouponData.Data)
        }

        class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val container: ConstraintLayout = itemView.findViewById(ViewIds.idLayoutCouponItem)
            val typeIcon: ImageView = itemView.findViewById(ViewIds.idImgCouponType)
            val arrowIcon: ImageView = itemView.findViewById(ViewIds.idImgCouponArrow)
            val titleView: BaseTextView = itemView.findViewById(ViewIds.idTextCouponTitle)
            val conditionView: BaseTextView = itemView.findViewById(ViewIds.idTextCouponCondition)
            val remainView: BaseTextView = itemView.findViewById(ViewIds.idTextCouponRemain)
            val dateView: BaseTextView = itemView.findViewById(ViewIds.idTextCouponDate)
            val valueView: BaseTextView = itemView.findViewById(ViewIds.idTextCouponValue)
        }

        override fun getItemCount() = coupons.size

        override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
            val data = coupons[position]
            // The lambda captures this position's item, so a recycled holder gets a fresh listener
            // on every bind.
            holder.container.setOnClickListener {
                listener?.onCouponClick(data)
            }
            holder.titleView.text = data.name
            holder.dateView.text = data.startDate + " ~ " + data.endDate
            // A null condition becomes an empty line instead of leaving a recycled row's old text.
            holder.conditionView.text = data.condition ?: ""
            if (expired) {
                holder.remainView.setTextColor(ContextCompat.getColor(context, R.color.alert_error))
                holder.remainView.text = data.useDate + data.useStr

            } else {
                holder.remainView.setTextColor(ContextCompat.getColor(context, R.color.alert_success))
                val remainPeriod = data.remainPeriod
                // Null or empty periods clear the text so a reused holder does not keep the
                // previous coupon's value.
                if (remainPeriod != null && remainPeriod.isNotEmpty()) {
                    holder.remainView.text = remainPeriod
                } else {
                    holder.remainView.text = ""
                }

            }

            // 쿠폰 종류와 단위에 따라 금액 표시와 아이콘을 바꿈
            when (data.type) {

                "" -> {
                    when (data.unitType) {

                        "" -> {
                            val beneNumber = data.beneNumber
                            val str = beneNumber + ""
                            val builder : SpannableStringBuilder
                            builder = SpannableStringBuilder(str)
                            // The first beneNumber.length characters are drawn at 30dp; the next
                            // two spans each cover two characters, at 16dp and 18dp. The true flag
                            // makes all sizes density-independent.
                            builder.setSpan(AbsoluteSizeSpan(30, true), 0, beneNumber.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            builder.setSpan(AbsoluteSizeSpan(16, true), beneNumber.length, beneNumber.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            builder.setSpan(AbsoluteSizeSpan(18, true), beneNumber.length + 2, beneNumber.length + 2 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            holder.valueView.text = builder
                            // The -4dp extra spacing is converted to pixels with the current
                            // display metrics, pulling the mixed-size lines closer together.
                            holder.valueView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -4f, context.resources.displayMetrics), 1f)
                            holder.valueView.setTextColor(ContextCompat.getColor(context, R.color.color_efdf00))
                            holder.typeIcon.setImageResource(2131231067)
                            holder.arrowIcon.setImageResource(2131231068)
                        }

                        else -> {
                            // beneNumber must parse as an Int; otherwise toInt throws
                            // NumberFormatException during binding.
                            holder.valueView.text = FormatUtils.companion.formatCount(data.beneNumber.toInt(), "") + ""
                            holder.valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                            holder.valueView.setTextColor(ContextCompat.getColor(context, R.color.color_black))
                            holder.typeIcon.setImageResource(2131231065)
                            holder.arrowIcon.setImageResource(2131231066)
                        }
                    }
                }

                "" -> {
                    holder.valueView.text = ""
                    holder.valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                    holder.valueView.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
                    holder.typeIcon.setImageResource(2131231058)
                    holder.arrowIcon.setImageResource(2131231060)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
            // The parent is passed for layout parameters, but attachToRoot stays false because
            // RecyclerView adds the item view itself.
            val view = LayoutInflater.from(context).inflate(R.layout.item_my_coupon, parent, false)
            return CouponViewHolder(view)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // context!! and activity!! hold here because onCreateView runs while attached; a new
        // adapter and presenter are created each time the view is rebuilt.
        adapter = CouponAdapter(context!!, coupons)
        presenter = CouponListPresenter(this, activity!!.application)

        rootView = inflater.inflate(R.layout.fragment_benefit, container, false)
        val view = rootView

        // coupon list
        val couponList = view.findViewById<RecyclerView>(ViewIds.idRecyclerCoupon)
        // The click listener is set before the adapter is attached, so no row is bound without it.
        adapter.listener = CouponDetailClickListener(couponList,this)
        couponList.adapter = adapter
        couponList.layoutManager = LinearLayoutManager(couponList.context)
        couponList.addItemDecoration(ItemDividerDecoration(couponList.context, 0, 0, 0, 2))

        // add listener on menu item for coupons
        val menuMore = view.findViewById<View>(ViewIds.idBtnMyCoupon)
        // Hidden until updateVehicleInfo finds a stored vehicle.
        menuMore.visibility = View.GONE
        menuMore.setOnClickListener(CouponListClickListener(view))
        view.findViewById<ConstraintLayout>(ViewIds.idLayoutLinkBanner).setOnClickListener {
            // The browser opens only while the fragment is attached to an activity.
            activity?.let {
                SnackbarHelper.openBrowser(it, Analytics.buildUrl(Analytics.bannerPath()))
            }
        }
        // add listener on re-buy banner
        view.findViewById<ConstraintLayout>(ViewIds.idLayoutReBuyBanner).setOnClickListener(WebPopupClickListener(view,this))

        // The member label is filled with the stored user name and a fixed club name.
        view.findViewById<BaseTextView>(ViewIds.idTextBenefitMember).text = getString(R.string.label_benefit_member, vehicleRepository.getUserName(), "Drivelane Club")
        // Must run after rootView and every listener are set up, because it reads rootView and may
        // start a coupon request.
        updateVehicleInfo(vehicleRepository.getVehiclesData())

        // Logged each time the view is created, including when returning from the back stack.
        Analytics.logEvent("benefits/main", "Benefits")

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.logError("onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            // The registered vehicle is read from the vehiclesData extra; the header is refreshed
            // and an alert is shown in the main layout. If the extra is missing, nothing happens.
            3001 -> { // 차량 등록 성공
                if (data != null) {
                    (data.getSerializableExtra("vehiclesData") as VehiclesData.Data?)?.let {
                        updateVehicleInfo(it)

                        activity!!.let { a ->
                            SnackbarHelper.showAlertLayerMessage(a, a.findViewById<FrameLayout>(ViewIds.idMainLayout), getString(R.string.label_main_car_add_request), false)
                        }
                        return
                    }
                }
            }

            // A missing isCouponTransfer extra defaults to true and reports success. The second
            // showMessage argument is true only on failure, with a sent-to-vehicle message on
            // success and a retry message otherwise.
            9001 -> { // 보유 차량에 쿠폰 전송
                data?.let {
                    val isCouponTransfer = it.getBooleanExtra("isCouponTransfer", true)
                    val msg = if (isCouponTransfer) {
                        "쿠폰이 선택된 차량으로 전송되었습니다"
                    } else {
                        "쿠폰 전송이 완료되지 못했습니다. 다시 시도해주세요."
                    }
                    (activity as MainActivity).showMessage(msg, !isCouponTransfer)
                }
            }
        }
    }

}
