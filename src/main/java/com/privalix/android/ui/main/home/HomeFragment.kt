/*
 * Drives the home screen: it inflates the layout, reads the last selected vehicle from app
 * preferences, and binds either a vehicle-details state or an add-car state. It hands the
 * presenter this fragment as its HomeView, and the showBanners and showCouponSummary overrides
 * render what gets loaded. The banner ViewPager2 reports 100 times the real banner count and maps
 * positions back with a modulo, so it can start mid-range and scroll either way. An indicator
 * list, an initial-item holder and an auto-scroll runnable are shared by the pager, the indicator
 * RecyclerView and the banner listeners. Auto-scroll is posted with a 4000 ms delay and removed
 * when the fragment is hidden or its view is destroyed.
 */
package com.privalix.android.ui.main.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.transition.TransitionInflater
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.ui.helpers.SnackbarHelper
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.data.BannerData
import com.privalix.android.data.CouponSummaryCntData
import com.privalix.android.data.VehiclesData
import com.privalix.android.logging.Logger
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.main.MainFragment
import com.privalix.android.ui.main.benefit.coupon.CouponListActivity
import com.privalix.android.ui.popup.WebPopupActivity
import com.privalix.android.ui.utils.DimensUtils
import java.text.NumberFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

/**
 * Implements HomeView so that the presenter created in onCreateView can report loading state,
 * errors, banners and coupon counts back to this screen.
 */
class HomeFragment : Fragment(), HomeView {

    /**
     * Set only in onCreateView, after the click listeners are attached. Most methods go through
     * rootView?.let, so they do nothing until this is set.
     */
    var rootView: View? = null
        private set
    /**
     * Assigned at the start of onCreateView. loadVehicleImage and onDestroyView use it, so
     * reaching them first would throw UninitializedPropertyAccessException.
     */
    lateinit var mGlide : RequestManager
    lateinit var mPresenter: HomePresenterImpl
    /**
     * Read from preferences in onCreateView and replaced by the add-car result (request code 3001)
     * in onActivityResult.
     */
    private var selectedVehicle : VehiclesData.Data? = null
    /**
     * Stays null until showBanners builds a BannerAutoScroller. onHiddenChanged reposts it only
     * when it is non-null.
     */
    private var autoScrollTask: Runnable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Analytics.logEvent("home/main", "Home");

        // context!! and activity!! throw if the fragment is not attached when the view is created.
        mGlide = Glide.with(context!!)
        mPresenter = HomePresenterImpl(this, activity!!.application)
        // The same holder is passed to the info, maintenance, route planner and vehicles click
        // listeners, so they read the inflated root through it.
        val root = AtomicReference<View?>(inflater.inflate(R.layout.fragment_home, container, false))
        val mainFragment = MainFragment()
        val transitionBig = TransitionInflater.from(activity).inflateTransition(R.transition.main_car_transition)
        val transitionSmall = TransitionInflater.from(activity).inflateTransition(R.transition.main_car_transition)

        mainFragment.sharedElementEnterTransition = transitionBig
        mainFragment.sharedElementReturnTransition = transitionSmall

        context?.let { context ->
            val rootLayout = root.get()!!
            // A null stored vehicle sends bindVehicle into the add-car branch, which also clears
            // the stored VIN.
            selectedVehicle = SessionManager.getAppPref(context).vehiclesData

            rootLayout.findViewById<ImageView>(ViewIds.idImageInfo)
                .setOnClickListener(InfoClickListener(context, this, root))

            rootLayout.findViewById<View>(ViewIds.idViewMaintenance)
                .setOnClickListener(MaintenanceClickListener(context, this, root))

            rootLayout.findViewById<View>(ViewIds.idViewRoutePlanner)
                .setOnClickListener(RoutePlannerClickListener(context, this, root))

            rootLayout.findViewById<View>(ViewIds.idViewVehicles)
                .setOnClickListener(VehiclesClickListener(context, this, root))

            // This must be set before bindVehicle runs, because bindVehicle and showVehicle do
            // nothing while rootView is null.
            rootView = root.get()

            bindVehicle(selectedVehicle)
            // Asks the presenter for banners, which are expected back through showBanners.
            refreshData()
        }

        return root.get()
    }

    /**
     * The full image is cached on disk but skips the memory cache. A local resource is requested
     * as a thumbnail, and the result is loaded into idImageVehicle with a center crop.
     */
    private fun loadVehicleImage(data: VehiclesData.Data) {
        val request = mGlide
            .load(data.vehicleImgUrl)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .skipMemoryCache(true)
        request.thumbnail(
            Glide.with(context!!)
                .load(2131231427)
        )
        // The target is idImageVehicle, the same view that onDestroyView clears through mGlide.
        request
            .centerCrop()
            .into(rootView!!.findViewById<ImageView>(ViewIds.idImageVehicle))
    }

    /**
     * Removes the pending auto-scroll post and cancels the vehicle image request, so neither one
     * touches views after they are torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        rootView?.findViewById<ViewPager2>(ViewIds.idViewPagerBanner)?.removeCallbacks(autoScrollTask)
        rootView?.findViewById<ImageView>(ViewIds.idImageVehicle)?.let { mGlide.clear(it) }
    }

    /**
     * Pauses banner auto-scroll while hidden. When shown again, it reposts the same runnable with
     * the 4000 ms delay that startAutoScroll uses.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (hidden) {
            rootView?.findViewById<ViewPager2>(ViewIds.idViewPagerBanner)?.removeCallbacks(autoScrollTask)
        } else {
            autoScrollTask?.let {
                rootView?.findViewById<ViewPager2>(ViewIds.idViewPagerBanner)?.postDelayed(it, 4000)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * A non-null vehicle gets the pattern background and the vehicle-info group, and its listeners
     * are wired before showVehicle fills in the details. With null, the add-car and
     * service-network groups are shown, the maintenance reservation group is hidden, and the
     * stored VIN and vehicle data are wiped. INVISIBLE on the unused group keeps its layout space,
     * while GONE drops it.
     */
    fun bindVehicle(vehicle : VehiclesData.Data?) {
        rootView?.let { rootView ->
            val rootLayout = rootView.findViewById<CoordinatorLayout>(ViewIds.idLayoutHome)
            if (vehicle != null) {
                rootLayout.setBackgroundResource(R.drawable.patterns_renault_01)

                rootView.findViewById<Group>(ViewIds.idGroupVehicleInfo).visibility = View.VISIBLE
                rootView.findViewById<Group>(ViewIds.idGroupAddCar).visibility = View.INVISIBLE

                // Loads this vehicle by its VIN through the presenter. A successful 1001 result in
                // onActivityResult replays this click.
                rootView.findViewById<ImageView>(ViewIds.idImageVehicleAction).setOnClickListener {
                    mPresenter.loadVehicle(vehicle.vin)
                }

                rootView.findViewById<View>(ViewIds.idViewCoupon).setOnClickListener {
                    val couponListActivity = Intent(activity, CouponListActivity::class.java)
                    startActivity(couponListActivity)
                }

                rootView.findViewById<BaseTextView>(ViewIds.idTextNoDday).visibility = View.GONE

                showVehicle(vehicle)
            } else {
                rootLayout.setBackgroundResource(R.color.color_white)

                rootView.findViewById<Group>(ViewIds.idGroupAddCar).visibility = View.VISIBLE
                rootView.findViewById<Group>(ViewIds.idGroupVehicleInfo).visibility = View.INVISIBLE

                rootView.findViewById<Group>(ViewIds.idGroupServiceNetwork).visibility = View.VISIBLE

                rootView.findViewById<Group>(ViewIds.idGroupMaintenanceReserv).visibility = View.GONE

                rootView.findViewById<View>(ViewIds.idViewCoupon).setOnClickListener(
                    NoCarClickListener(rootView, this, vehicle)
                )

                // Clearing the preferences means that loadSelectedVehicle and the next
                // onCreateView also land in the add-car state.
                val prefs = SessionManager.getAppPref(activity!!)
                prefs.setVin("")
                prefs.vehiclesData = null

                rootView.findViewById<BaseTextView>(ViewIds.idTextNoDday).visibility = View.VISIBLE
                rootView.findViewById<BaseTextView>(ViewIds.idTextNoDday)
                    .setText(getString(R.string.label_no_car))

                rootView.findViewById<View>(ViewIds.idViewExpendables).setOnClickListener(
                    NoCarButtonClickListener(rootView, this, vehicle)
                )
                Analytics.logEvent("home/noOwner", "Home");
            }
        }
    }

    /**
     * Starts the coupon-count load for the vehicle's VIN, then fills in the details. Any
     * isApproval value other than "2", including null, is treated as pending approval.
     */
    override fun showVehicle(data: VehiclesData.Data) {
        rootView?.let { it ->
            refreshCouponSummary(data.vin)

            // "2" marks an approved vehicle
            if (data.isApproval != "2") {
                // For a pending vehicle, the maintenance reservation is hidden and the service
                // network is shown. The car number is replaced by a fixed label in the
                // alert_success colour, and coupon taps only show a toast.
                it.findViewById<Group>(ViewIds.idGroupMaintenanceReserv).visibility = View.GONE
                it.findViewById<Group>(ViewIds.idGroupServiceNetwork).visibility = View.VISIBLE
                it.findViewById<BaseTextView>(ViewIds.idTextCarNum)
                    .setText("승인대기중")
                it.findViewById<BaseTextView>(ViewIds.idTextCarNum)
                    .setTextColor(ResourcesCompat.getColor(activity!!.resources, R.color.alert_success, null))

                it.findViewById<View>(ViewIds.idViewCoupon).setOnClickListener {
                    Toast.makeText(context, getString(R.string.common_no_approval_message), Toast.LENGTH_SHORT).show()
                }
                Analytics.logEvent("home/waitApproval", "Home");
            } else {
                it.findViewById<Group>(ViewIds.idGroupMaintenanceReserv).visibility = View.VISIBLE
                it.findViewById<Group>(ViewIds.idGroupServiceNetwork).visibility = View.GONE
                it.findViewById<BaseTextView>(ViewIds.idTextCarNum)
                    .text = data.vehicRegno
                it.findViewById<BaseTextView>(ViewIds.idTextCarNum)
                    .setTextColor(ResourcesCompat.getColor(activity!!.resources, R.color.color_666666, null))

                // Shown only when happycareContractable is "Y" and isSharedCar is not "Y". For
                // example, "Y"/"N" shows the icon and "Y"/"Y" hides it. The listener is set in
                // both cases.
                it.findViewById<ImageView>(ViewIds.idImageHappyCare)
                    .visibility = if (data.happycareContractable == "Y" &&
                    data.isSharedCar != "Y"
                ) View.VISIBLE else View.GONE
                it.findViewById<ImageView>(ViewIds.idImageHappyCare).setOnClickListener(HappyCareClickListener(it.findViewById<ImageView>(ViewIds.idImageHappyCare), this, data))
            }

            // Only "Y" selects the sharer label. Any other value, including null, gets the my-car
            // label.
            when(data.isSharedCar) {
                "Y" -> {
                    it.findViewById<BaseTextView>(ViewIds.idTextCarType).setText(R.string.label_sharer_car)
                    Analytics.logEvent("home/shareInfo", "Home");
                }
                else -> it.findViewById<BaseTextView>(ViewIds.idTextCarType).setText(R.string.label_my_car)
            }

            // The alias wins only when it is non-null and non-empty. An empty alias falls back to
            // mcode.
            val alias = data.alias
            val label = if (alias != null && alias.isNotEmpty()) {
                data.alias
            } else {
                data.mcode
            }
            it.findViewById<BaseTextView>(ViewIds.idTextCarName)
                .text = label
            it.findViewById<BaseTextView>(ViewIds.idTextNormal)
                .text = getString(R.string.label_home_normal_guarantee, data.gGurDate ?: "")
            it.findViewById<BaseTextView>(ViewIds.idTextPower)
                .text = getString(R.string.label_home_power_guarantee, data.pGurDate ?: "")
            // The mileage is converted with toInt and grouped in the US format, so 12345 is shown
            // as "12,345Km".
            it.findViewById<BaseTextView>(ViewIds.idTextMile)
                .text = "${NumberFormat.getInstance(Locale.US).format(data.mile.toInt())}Km"

            val repairInfo = data.repairInfo
            // A non-empty consumable date shows the date and, when present, "D-" plus the day
            // count. If consumeRecDtDDay is null, that text view is left unchanged. An empty date
            // shows a message chosen by approval status instead.
            if (repairInfo.consumeRecDt.isNotEmpty()) {
                it.findViewById<BaseTextView>(ViewIds.idTextNoDday)
                    .visibility = View.INVISIBLE

                it.findViewById<Group>(ViewIds.idGroupExpendable).visibility = View.VISIBLE

                it.findViewById<BaseTextView>(ViewIds.idTextChangeDay).text = repairInfo.consumeRecDt
                repairInfo.consumeRecDtDDay?.let { day ->
                    it.findViewById<BaseTextView>(ViewIds.idTextChangeDday).text = "D-$day"
                }
            } else {
                it.findViewById<Group>(ViewIds.idGroupExpendable).visibility = View.INVISIBLE
                it.findViewById<BaseTextView>(ViewIds.idTextNoDday)
                    .visibility = View.VISIBLE
                it.findViewById<BaseTextView>(ViewIds.idTextNoDday).text =
                    getString(
                        if (data.isApproval == "2") {
                            R.string.label_no_consume
                        } else {
                            R.string.common_no_approval_message
                        }
                    )
            }

            // Only approved vehicles open WebPopupActivity. It receives title type 1, a URL built
            // by Analytics from the expendables path, and a title string. Other vehicles get the
            // no-approval toast.
            it.findViewById<View>(ViewIds.idViewExpendables).setOnClickListener {
                if (data.isApproval == "2") {
                    val viewInternal = Intent(context, WebPopupActivity::class.java).apply {
                        putExtra("webTitleType", 1)
                        putExtra("url", Analytics.buildUrl(Analytics.expendablesPath()))
                        putExtra("title", getString(R.string.label_expendables_management))
                    }
                    startActivity(viewInternal)
                } else {
                    Toast.makeText(context, getString(R.string.common_no_approval_message), Toast.LENGTH_SHORT).show()
                }

            }

            // The image is requested last, after all text fields are set.
            loadVehicleImage(data)
        }
    }

    /**
     * Shows msg as an alert-layer message on the activity's idMainLayout. Nothing happens when
     * there is no activity.
     */
    override fun showError(msg: String) {
        activity?.let {
            SnackbarHelper.showAlertLayerMessage(it, activity!!.findViewById<FrameLayout>(ViewIds.idMainLayout), msg, true)
        }
    }

    /**
     * These loading and toast calls cast the host to BaseActivity, so any other host type throws
     * ClassCastException.
     */
    override fun showLoading() {
        (activity as BaseActivity).showLoading()
    }

    override fun hideLoading() {
        (activity as BaseActivity).hideLoading()
    }

    override fun showToast(msg: String) = (activity as BaseActivity).showToast(msg)

    /**
     * Builds one (index, false) indicator per banner. The initial item holder starts at count ×
     * 100 and the pager opens at half that. For example, 3 banners give 300 items, the pager
     * starts at 150, and 150 % 3 is 0, so the first banner shows first. With an empty list nothing
     * is set up.
     */
    override fun showBanners(bannerList: ArrayList<BannerData.Data>) {
        // This list and the initialItem holder are handed to the click listener, the page-change
        // callback and the auto-scroller, so a change made by one is seen by the others.
        val indicatorList = AtomicReference<ArrayList<Pair<Int, Boolean>>?>(ArrayList())
        val bannerCount = bannerList.size

        if (bannerCount > 0) {
            val initialItem = AtomicReference<Int?>(bannerCount * 100)

            for (i: Int in 0 until bannerCount) {
                indicatorList.get()!!.add(Pair(i, false))
            }

            // view!! throws if this is called after the fragment's view is gone.
            view!!.findViewById<RecyclerView>(ViewIds.idRecyclerIndicator).let { indicator ->
                indicator.adapter = IndicatorAdapter(indicator.context, indicatorList.get()!!)
                indicator.layoutManager = LinearLayoutManager(indicator.context, RecyclerView.HORIZONTAL, false)
            }

            view!!.findViewById<ViewPager2>(ViewIds.idViewPagerBanner).let { viewPager ->
                val adapter = BannerPagerAdapter(viewPager.context, bannerList)
                adapter.listener = BannerActionListener(indicatorList, initialItem, this, bannerList)
                viewPager.adapter = adapter
                // Passing false jumps to the mid-range position without animation.
                viewPager.setCurrentItem(initialItem.get()!! / 2, false)
                viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL

                val scrollListener = BannerPageChangeListener(indicatorList, initialItem, this, bannerList)
                viewPager.registerOnPageChangeCallback(scrollListener)

                // The runnable is stored before it is posted, so onHiddenChanged and onDestroyView
                // remove the same instance.
                autoScrollTask = BannerAutoScroller(viewPager, indicatorList, initialItem, this, bannerList)
                startAutoScroll()
            }
        }
    }

    /**
     * Forwards the VIN to the presenter. The counts are expected back through showCouponSummary.
     */
    fun refreshCouponSummary(vin: String) {
        mPresenter.loadCouponSummary(vin)
    }

    /**
     * Null counts are shown as 0.
     */
    override fun showCouponSummary(data: CouponSummaryCntData.Data) {
        rootView?.let {
            it.findViewById<BaseTextView>(ViewIds.idTextEnabledCoupon)
                .text = (data.couponUsableCnt ?: 0).toString()

            it.findViewById<BaseTextView>(ViewIds.idTextExpiredCoupon)
                .text = (data.couponToExpireCnt ?: 0).toString()
        }
    }

    /**
     * Non-OK results are ignored. Request code 1001 replays the vehicle action, 1000 handles the
     * vehicle list and 3001 handles adding a car.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.logError("onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) return

        when(requestCode) {
            // repeat the vehicle action
            1001 -> rootView!!.findViewById<ImageView>(ViewIds.idImageVehicleAction).performClick()
            // result of the vehicle list
            1000 -> {
                // A missing intent or extra yields -1. The value 7000 returns without rebinding
                // anything.
                val resultInternal = data?.getIntExtra("vehiclesResultType", -1) ?: -1
                if (resultInternal == 7000) return

                // A missing extra or a value of another type becomes null here and is handled as
                // "no vehicle".
                val selectedData = data?.getSerializableExtra("vehiclesSelectedData") as? VehiclesData.Data
                val resultData = data?.getSerializableExtra("vehiclesResultData") as? VehiclesData.Data
                // The registration number comes from the result data, not the selected data. It
                // defaults to "" and feeds the delete and unpairing messages.
                val mCode = resultData?.vehicRegno ?: ""

                // With a selected vehicle, 7004 shows the add-request message and 7001/7002/7003
                // show the cancel, delete and unpair messages. -1 and unknown codes show nothing.
                // The screen is then rebound to that vehicle.
                if (selectedData != null) {
                    when(resultInternal) {
                        -1 -> {

                        }
                        7004 -> {
                            SnackbarHelper.showAlertLayerMessage(
                                activity!!,
                                activity!!.findViewById<FrameLayout>(ViewIds.idMainLayout),
                                getString(R.string.label_main_car_add_request),
                                false
                            )
                        }
                        7001 -> {
                            showCarCancelToast()
                        }
                        7002 -> {
                            showCarDeleteToast(mCode)
                        }
                        7003 -> {
                            showCarUnpairingToast(mCode)
                        }
                    }

                    bindVehicle(selectedData)
                } else {
                    // This branch has no 7004 case. bindVehicle(null) afterwards also wipes the
                    // stored VIN and vehicle data.
                    when(resultInternal) {
                        7001 -> {
                            showCarCancelToast()
                        }
                        7002 -> {
                            showCarDeleteToast(mCode)
                        }
                        7003 -> {
                            showCarUnpairingToast(mCode)
                        }
                    }
                    bindVehicle(null)
                }
            }
            // result of adding a car
            3001 -> {
                // A null intent leaves the screen unchanged. A null extra switches to the add-car
                // state. The unchecked cast throws if the extra has another type.
                if (data != null) {
                    val result = data.getSerializableExtra("vehiclesData")
                    if (result != null) {
                        selectedVehicle = result as VehiclesData.Data
                        SnackbarHelper.showAlertLayerMessage(
                            activity!!,
                            activity!!.findViewById<FrameLayout>(ViewIds.idMainLayout),
                            getString(R.string.label_main_car_add_request),
                            false
                        )
                    } else {
                        selectedVehicle = null
                    }

                    bindVehicle(selectedVehicle)
                }
            }
        }
    }

    /**
     * These three helpers differ only in their message string. Each one throws if the fragment is
     * detached, because of activity!!.
     */
    fun showCarUnpairingToast(regNo: String) {
        SnackbarHelper.showAlertLayerMessage(
            activity!!,
            activity!!.findViewById<FrameLayout>(ViewIds.idMainLayout),
            getString(R.string.label_main_car_unpairing_done, regNo),
            false
        )
    }

    fun showCarDeleteToast(regNo: String) {
        SnackbarHelper.showAlertLayerMessage(
            activity!!,
            activity!!.findViewById<FrameLayout>(ViewIds.idMainLayout),
            getString(R.string.label_main_car_delete_done, regNo),
            false
        )
    }

    fun showCarCancelToast() {
        SnackbarHelper.showAlertLayerMessage(
            activity!!,
            activity!!.findViewById<FrameLayout>(ViewIds.idMainLayout),
            getString(R.string.label_main_car_cancel_done),
            false
        )
    }

    /**
     * Reports 100 × size items so the pager can scroll far in both directions. onBindViewHolder
     * maps a position back with a modulo, so with 4 banners position 402 binds banner 2. An empty
     * list reports 0 items, so the modulo never runs with a zero size.
     */
    class BannerPagerAdapter(
        internal val context: Context,
        private val bannerList: ArrayList<BannerData.Data>
    ) : RecyclerView.Adapter<BannerPagerAdapter.BannerViewHolder>() {

        interface OnBannerClickListener {
            fun onBannerClick(data: BannerData.Data)
        }

        /**
         * Holders read this while binding, so it must be set before the adapter is attached, as
         * showBanners does.
         */
        var listener: OnBannerClickListener? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val v = inflater.inflate(R.layout.item_home_banner, parent, false)
            return BannerViewHolder(v)
        }

        override fun onViewRecycled(holder: BannerViewHolder) {
            super.onViewRecycled(holder)
        }

        override fun getItemCount(): Int {
            return if (bannerList.isNotEmpty()) {
                bannerList.size * 100
            } else {
                0
            }
        }

        override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
            val fakePosition = position % bannerList.size
            holder.bind(bannerList[fakePosition])
        }

        inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val image: ImageView
            private var glide: RequestManager

            init {
                val container = itemView.findViewById<LinearLayout>(ViewIds.idLayoutBanner)
                image = itemView.findViewById(ViewIds.idImageBanner)
                // Glide is tied to the adapter's context rather than to the fragment.
                glide = Glide.with(context)
                DimensUtils(context)
            }

            /**
             * With null data the holder is left as it was, including its image and click listener.
             */
            fun bind(data: BannerData.Data?) {
                if (data != null) {
                    glide.load(data.imgUrl).centerCrop().into(image)
                    image.setOnClickListener(BannerItemClickListener(data, listener))
                }
            }
        }
    }

    /**
     * Draws one dot per pair. The Boolean in each pair marks whether that dot is selected.
     */
    class IndicatorAdapter(
        context: Context,
        internal val selectedList: ArrayList<Pair<Int, Boolean>>
    ) : RecyclerView.Adapter<IndicatorAdapter.IndicatorViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndicatorViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val v = inflater.inflate(R.layout.item_banner_indicator, parent, false)
            return IndicatorViewHolder(v)
        }

        override fun getItemCount(): Int {
            return selectedList.size
        }

        /**
         * Replaces the contents of the shared list in place, so every holder of the same reference
         * sees the new state. It then redraws all dots.
         */
        fun updateIndicators(list: ArrayList<Pair<Int, Boolean>>) {
            selectedList.clear()
            selectedList.addAll(list)
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: IndicatorViewHolder, position: Int) {
            holder.bind(position)
        }

        inner class IndicatorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val indicator = itemView.findViewById<ImageView>(ViewIds.idImageIndicator)

            /**
             * isSelected switches the dot's drawable state. An empty list leaves the dot
             * unchanged.
             */
            fun bind(position: Int) {
                if (selectedList.isNotEmpty()) {
                    indicator.isSelected = selectedList[position].second
                }
            }
        }
    }

    /**
     * Posts autoScrollTask on the banner pager after 4000 ms. Nothing is posted while rootView is
     * null.
     */
    internal fun startAutoScroll() {
        rootView?.let {
            it.findViewById<ViewPager2>(ViewIds.idViewPagerBanner).postDelayed(autoScrollTask, 4000)
        }
    }

    fun refreshData() {
        mPresenter.loadBanner()
    }

    /**
     * Casts the host to BaseActivity, so any other host type throws ClassCastException.
     */
    fun updateActivityState() {
        SnackbarHelper.finishProcess(activity as BaseActivity)
    }

    /**
     * Re-reads the stored vehicle from preferences and rebinds. A null value produces the add-car
     * state and clears the stored VIN.
     */
    fun loadSelectedVehicle() {
        activity?.let {
            bindVehicle(SessionManager.getAppPref(it).vehiclesData)
        }
    }

}
