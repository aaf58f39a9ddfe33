/*
 * Builds an all-menu screen of collapsible sections whose entries open activities, web popups, the
 * browser or the dialer, and lists insurance contacts in a RecyclerView. onCreateView must create
 * the presenter and the insurance adapter before calling bindViews, because bindViews attaches
 * that adapter and asks the presenter for data. The bind methods fill two shared lists,
 * vehicleRequiredViews and approvalRequiredViews. The gated click listeners check those lists
 * through checkAccessAllowed, and updateTextColors and updateIconImages style the same views from
 * the stored vehicle data. Insurance entries arrive through the MenuView callback showInsuData,
 * which swaps the adapter's list and shows or hides its container.
 */
package com.privalix.android.ui.main.menu

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionManager

import com.bumptech.glide.Glide
import com.privalix.android.MyRenaultApplication
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.ui.helpers.SnackbarHelper
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.data.InsuData
import com.privalix.android.prefs.Analytics
import com.privalix.android.prefs.AppPreferences
import com.privalix.android.rnw.R
import com.privalix.android.ui.main.MainActivity
import com.privalix.android.ui.main.MainScreen
import com.privalix.android.ui.main.benefit.coupon.CouponListActivity
import com.privalix.android.ui.main.my.MyActivity
import com.privalix.android.ui.maintenance.MaintenanceActivity
import com.privalix.android.ui.maintenance.list.MaintenanceListActivity
import com.privalix.android.ui.maintenance.reservation.list.ReservationListActivity
import com.privalix.android.ui.popup.FullLayerPopupActivity
import com.privalix.android.ui.popup.WebPopupActivity
import com.privalix.android.ui.sharer.VehicleSharerActivity
import com.privalix.android.ui.utils.AnimationUtils
import com.privalix.android.ui.utils.BannerNavigator

/**
 * Implements MenuView so the presenter can call back into it with showInsuData, showToast,
 * showLoading and hideLoading; the fragment passes itself to MenuPresenterImpl in onCreateView.
 */
class AllMenuFragment : Fragment(), MenuView {

    /**
     * Created when the fragment object is constructed, from the application context, so it exists
     * before any view does. Every gate and styling method calls getVehiclesData() on it again
     * rather than caching the car, so each check sees whatever vehicle data the preferences hold
     * at that moment.
     */
    val userSession = AppPreferences.factory.create(
        MyRenaultApplication.getInstance().appContext
    )
    /**
     * Only the initial list given to the adapter; showInsuData later assigns new lists to the
     * adapter's own insuList and never writes back here.
     */
    private var insuList = arrayListOf<InsuData.Data>()

    /**
     * Assigned in onCreateView before bindViews runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mInsuAdapter: InsuranceAdapter
    /**
     * Also assigned in onCreateView; loadPresenterData and the honey-tip branches depend on it.
     */
    lateinit var mPresenter: MenuPresenterImpl
    /**
     * Views that need a stored car before their click action runs. Membership is tested with
     * contains, so the exact view instance found in the current root must be the one added.
     */
    private val vehicleRequiredViews = mutableListOf<View>()
    /**
     * Views that additionally need the stored car's isApproval to equal "2"; updateTextColors
     * casts every entry to BaseTextView, so only BaseTextView instances may be added here.
     */
    private val approvalRequiredViews = mutableListOf<View>()

    /**
     * Root view kept for the MenuView callbacks and for rebinding in onHiddenChanged and
     * refreshViews; set only after bindViews returns in onCreateView.
     */
    lateinit var mView: View

    /**
     * Vehicle-info entries: each click passes the gate first, then the view id picks the
     * destination. idLayoutBtnAdd is never put in either list, so it always passes the gate.
     */
    private val infoClickListener = object : View.OnClickListener {
        override fun onClick(p0: View) {
            if (!checkAccessAllowed(p0)) {
                return
            }

            when (p0.id) {
                R.id.idTextVehicleManual -> {
                    val intent = Intent(activity, FullLayerPopupActivity::class.java)
                    intent.putExtra("FRAGMENT", "manualList")
                    startActivity(intent)
                }
                R.id.idTextPremiumInspectionReport -> {
                    val intent = Intent(context, WebPopupActivity::class.java)
                    // The same extras ("webTitleType", "url", "title", optionally "bgColor") are
                    // used by every WebPopupActivity launch in this class; here the URL is the
                    // premium-report path run through Analytics.buildUrl.
                    intent.putExtra("webTitleType", 1)
                    intent.putExtra("url", Analytics.buildUrl(Analytics.getPremiumReportPath(
                    )))
                    intent.putExtra("title", getString(R.string.label_premium_inspection_report))
                    startActivity(intent)

                    Analytics.logEvent("vehInfo/premiumreport","VehicleInfo")
                }
                R.id.idTextRecallNotice -> {
                    val intent = Intent(context, WebPopupActivity::class.java)
                    intent.putExtra("webTitleType", 1)
                    intent.putExtra("url", Analytics.buildUrl(Analytics.recallNoticePath(
                    )))
                    intent.putExtra("title", getString(R.string.label_recall_notice))
                    // Passes a colour resource id, not a resolved colour value.
                    intent.putExtra("bgColor", R.color.color_eeeeee)
                    startActivity(intent)

                    Analytics.logEvent("vehInfo/recall/list","VehicleInfo")
                }
                R.id.idTextExpendables -> {
                    val intent = Intent(context, WebPopupActivity::class.java)
                    intent.putExtra("webTitleType", 1)
                    intent.putExtra("url", Analytics.buildUrl(Analytics.expendablesPath()))
                    intent.putExtra(
                        "title",
                        getString(R.string.label_expendables_management)
                    )
                    startActivity(intent)

                    Analytics.logEvent("vehInfo/consume/manage","VehicleInfo")
                }
                R.id.idTextDefaultAndWarranty -> {
                    val intent = Intent(activity, FullLayerPopupActivity::class.java)
                    intent.putExtra("FRAGMENT", "vehicleInfo")
                    startActivity(intent)
                }
                R.id.idTextVehicleSharer -> {
                    val intent = Intent(activity, VehicleSharerActivity::class.java)
                    startActivity(intent)
                }
                R.id.idLayoutBtnAdd -> {
                    // When the fragment is detached, context is null and the tap does nothing.
                    context?.let {
                        BannerNavigator.companion.openUrlInBrowser(it)
                    }
                }
            }
        }
    }

    private val maintenanceClickListener = object : View.OnClickListener {
        override fun onClick(p0: View) {
            if (!checkAccessAllowed(p0)) {
                return
            }

            val intent: Intent
            when (p0.id) {
                R.id.idTextMaintenance -> {
                    val maintenanceIntent = Intent(activity, MaintenanceActivity::class.java)
                    startActivity(maintenanceIntent)

                    Analytics.logEvent("vehManage/repaireReserv/main","ManageReservation")
                    return
                }
                R.id.idTextMaintenanceList -> {
                    intent = Intent(activity, MaintenanceListActivity::class.java)
                }
                R.id.idTextMaintenanceManage -> {
                    intent = Intent(activity, ReservationListActivity::class.java)
                }
                R.id.idTextFindServiceNetwork -> {
                    // Navigates inside the host rather than starting an activity; the cast
                    // requires the host to be MainActivity and throws ClassCastException
                    // otherwise.
                    val bundle = Bundle().apply { putString("centerInfo","centerInfo")}
                    (activity as MainActivity).run {
                        showScreenWithArgs(MainScreen.ROUTE_PLANNER,bundle)
                    }
                    return
                }
                R.id.idTextMaintenanceNotice -> {
                    intent = Intent(context, WebPopupActivity::class.java)
                    intent.putExtra(
                        "url",
                        Analytics.buildUrl(Analytics.periodicInspectionPath(
                        ))
                    )
                    intent.putExtra(
                        "title",
                        getString(R.string.label_web_category_periodic_inspection)
                    )
                }
                R.id.idTextHoneyTip -> {
                    // Reports the action to the presenter with the car's vin and carName, or with
                    // "default" for both when no vehicle data is stored, and then opens the
                    // honey-tip page.
                    val currentCar = userSession.getVehiclesData()
                    if (currentCar != null) {
                        mPresenter.submitUserAction(currentCar.vin, currentCar.carName, "SVC_3")
                    } else {
                        mPresenter.submitUserAction("default", "default", "SVC_3")
                    }
                    intent = Intent(context, WebPopupActivity::class.java)
                    intent.putExtra("webTitleType", 1)
                    intent.putExtra("url", Analytics.buildUrl(Analytics.getHoneyTipPath()))
                    intent.putExtra("title", getString(R.string.label_honey_tip))
                }
                else -> return
            }

            startActivity(intent)
        }
    }

    /**
     * Happy Care entries. idTextHappyCare is in both gate lists; idTextHappyCareExtInfo is in
     * neither, so it always opens.
     */
    private val happyCareClickListener = object : View.OnClickListener {
        override fun onClick(p0: View) {
            if (!checkAccessAllowed(p0)) {
                return
            }

            when (p0.id) {
                R.id.idTextHappyCare -> {
                    val intent = Intent(context, WebPopupActivity::class.java)
                    intent.putExtra("webTitleType", 4)
                    intent.putExtra("url", Analytics.buildUrl(Analytics.getHappyCarePath(
                    )))
                    intent.putExtra("title", getString(R.string.label_happy_care))
                    startActivity(intent)

                    Analytics.logEvent("VehicleInfo/happycare","VehicleInfo")
                }
                R.id.idTextHappyCareExtInfo -> {
                    // The browser opens only while attached to an activity, but the analytics
                    // event below is logged either way.
                    activity?.let {
                        SnackbarHelper.openBrowser(it, Analytics.buildUrl(Analytics.getHappyCareExtensionPath(
                        )))
                    }

                    Analytics.logEvent("onlineshop/happycareExtension","onlineshop")
                }
            }
        }
    }

    /**
     * Benefit entries. Only idTextCoupon is gated; the two event ids share a single branch.
     */
    private val couponClickListener = object : View.OnClickListener {
        override fun onClick(p0: View) {
            if (!checkAccessAllowed(p0)) {
                return
            }

            when (p0.id) {
                R.id.idTextCoupon -> {
                    val intent = Intent(context, CouponListActivity::class.java)
                    // Started through context?, so nothing happens when the fragment is detached;
                    // it returns before reaching any logging.
                    context?.startActivity(intent)
                    return
                }
                R.id.idTextEventAndPromotion, R.id.idTextEventAndPromotion1-> {
                    val intent = Intent(context, WebPopupActivity::class.java)
                    // The event URL is the built event path with the vehicle query string from
                    // BannerNavigator appended directly. activity!! throws if the fragment is
                    // detached at click time.
                    intent.putExtra(
                        "url",
                        StringBuilder(
                          Analytics.buildUrl(
                                Analytics.getEventPath(
                                )
                          ))
                        .append(BannerNavigator.companion.buildVehicleQuery(activity!!))
                        .toString()
                    )
                    intent.putExtra("title", getString(R.string.label_event_and_promotion))
                    startActivity(intent)

                    Analytics.logEvent("event/event","event")
                }
                R.id.idTextReBuyBenefit -> {
                    val intent = Intent(context, WebPopupActivity::class.java)
                    intent.putExtra("webTitleType", 1)
                    intent.putExtra("url", Analytics.buildUrl(Analytics.getReBuyBenefitPath()))
                    intent.putExtra("title", getString(R.string.label_re_buy_benefit))
                    startActivity(intent)

                    Analytics.logEvent("event/newcarbuy","event")
                }
            }
        }
    }

    /**
     * Callers change visibility first and then call this. A content view that is now shown turns
     * its arrow from 180 to 0 degrees over 200 ms, and a hidden one turns it back from 0 to 180.
     * isShown is also false when an ancestor is hidden or the view is not attached.
     */
    private fun animateArrow(contentView: View, arrow: View) {

        if (contentView.isShown) {
            AnimationUtils.rotate(arrow, 180.0f, 0.0f, 200, LinearInterpolator())
        } else {
            AnimationUtils.rotate(arrow, 0.0f, 180.0f, 200, LinearInterpolator())
        }
    }

    /**
     * Accordion headers: tapping one toggles its own row layout, forces its group visible and
     * hides the other two rows and groups. For example, tapping idCarManage hides rows and groups
     * 01 and 03. Because its group is always set VISIBLE before animateArrow, the arrow takes the
     * 180-to-0 path whenever the group's ancestors are shown.
     */
    private val contentToggleListener = View.OnClickListener {
        when (it.id) {
            R.id.idCarInfo -> {
                requireView().findViewById<ConstraintLayout>(ViewIds.idLayoutContentRow01).run {
                    visibility = if (isShown) View.GONE else View.VISIBLE
                }
                requireView().findViewById<Group>(ViewIds.idContentGroup01).run {
                    visibility = View.VISIBLE
                    animateArrow(this, requireView().findViewById(ViewIds.idImgContentArrow01))
                }

                requireView().findViewById<ConstraintLayout>(ViewIds.idLayoutContentRow02).visibility =
                    View.GONE
                requireView().findViewById<Group>(ViewIds.idContentGroup02).visibility =
                    View.GONE

                requireView().findViewById<ConstraintLayout>(ViewIds.idLayoutContentRow03).visibility =
                    View.GONE
                requireView().findViewById<Group>(ViewIds.idContentGroup03).visibility =
                    View.GONE
            }
            R.id.idCarManage -> {
                requireView().findViewById<ConstraintLayout>(ViewIds.idLayoutContentRow02).run {
                    visibility = if (isShown) View.GONE else View.VISIBLE
                }
                requireView().findViewById<Group>(ViewIds.idContentGroup02).run {
                    visibility = View.VISIBLE
                    animateArrow(this, requireView().findViewById(ViewIds.idImgContentArrow02))
                }

                requireView().findViewById<ConstraintLayout>(ViewIds.idLayoutContentRow01).visibility =
                    View.GONE
                requireView().findViewById<Group>(ViewIds.idContentGroup01).visibility =
                    View.GONE

                requireView().findViewById<ConstraintLayout>(ViewIds.idLayoutContentRow03).visibility =
                    View.GONE
                requireView().findViewById<Group>(ViewIds.idContentGroup03).visibility =
                    View.GONE
            }
            R.id.idBenefit -> {
                requireView().findViewById<ConstraintLayout>(ViewIds.idLayoutContentRow03).run {
                    visibility = if (isShown) View.GONE else View.VISIBLE
                }
                requireView().findViewById<Group>(ViewIds.idContentGroup03).run {
                    visibility = View.VISIBLE
                    animateArrow(this, requireView().findViewById(ViewIds.idImgContentArrow03))
                }

                requireView().findViewById<ConstraintLayout>(ViewIds.idLayoutContentRow01).visibility =
                    View.GONE
                requireView().findViewById<Group>(ViewIds.idContentGroup01).visibility =
                    View.GONE
                requireView().findViewById<ConstraintLayout>(ViewIds.idLayoutContentRow02).visibility =
                    View.GONE
                requireView().findViewById<Group>(ViewIds.idContentGroup02).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Menu rows 01 to 03 toggle their group and then copy the group's new visibility onto the
     * matching row layout, so both stay in step. Rows 04, 06 and 07 toggle only their group, and
     * row 05 opens MyActivity. None of these taps go through checkAccessAllowed.
     */
    private val menuRowClickListener = object : View.OnClickListener {
        override fun onClick(p0: View) {
            when (p0.id) {
                R.id.idTextContentRowBg05 -> {
                    val intent = Intent(activity, MyActivity::class.java)
                    startActivity(intent)
                    return
                }
                R.id.idTextContentRowBg01 -> {
                    requireView().findViewById<Group>(ViewIds.idContentGroup01).run {
                        visibility = if (isShown) View.GONE else View.VISIBLE
                        animateArrow(this, requireView().findViewById(ViewIds.idImgContentArrow01))
                    }
                    requireView().findViewById<ConstraintLayout>(ViewIds.idLayoutContentRow01).run {
                        // Reads the group's visibility after the toggle above. For example, if the
                        // group was GONE, it is now VISIBLE, and the row layout becomes VISIBLE
                        // too.
                        visibility = requireView().findViewById<Group>(ViewIds.idContentGroup01).visibility
                    }

                    Analytics.logEvent("menu/vehInfo", "Menu")
                }
                R.id.idTextContentRowBg02 -> {
                    requireView().findViewById<Group>(ViewIds.idContentGroup02).run {
                        visibility = if (isShown) View.GONE else View.VISIBLE
                        animateArrow(this, requireView().findViewById(ViewIds.idImgContentArrow02))
                    }
                    requireView().findViewById<ConstraintLayout>(ViewIds.idLayoutContentRow02).run {
                        visibility = requireView().findViewById<Group>(ViewIds.idContentGroup02).visibility
                    }

                    Analytics.logEvent("menu/vehManage", "Menu")
                }
                R.id.idTextContentRowBg03 -> {
                    requireView().findViewById<Group>(ViewIds.idContentGroup03).run {
                        visibility = if (isShown) View.GONE else View.VISIBLE
                        animateArrow(this, requireView().findViewById(ViewIds.idImgContentArrow03))
                    }
                    requireView().findViewById<ConstraintLayout>(ViewIds.idLayoutContentRow03).run {
                        visibility = requireView().findViewById<Group>(ViewIds.idContentGroup03).visibility
                    }

                    Analytics.logEvent("menu/benefits", "Menu")
                }
                R.id.idTextContentRowBg04 -> {
                    requireView().findViewById<Group>(ViewIds.idContentGroup04).run {
                        visibility = if (isShown) View.GONE else View.VISIBLE
                        animateArrow(this, requireView().findViewById(ViewIds.idImgContentArrow04))
                    }

                    Analytics.logEvent("menu/angelCenter","Menu")
                }
                R.id.idTextContentRowBg06 -> {
                    requireView().findViewById<Group>(ViewIds.idContentGroup06).run {
                        visibility = if (isShown) View.GONE else View.VISIBLE
                        animateArrow(this, requireView().findViewById(ViewIds.idImgContentArrow06))
                    }

                    Analytics.logEvent("menu/onlineShop","Menu")
                }
                R.id.idTextContentRowBg07 -> {
                    requireView().findViewById<Group>(ViewIds.idContentGroup07).run {
                        visibility = if (isShown) View.GONE else View.VISIBLE
                        animateArrow(this, requireView().findViewById(ViewIds.idImgContentArrow07))
                    }

                    Analytics.logEvent("menu/happyCare","Menu")
                }
            }
        }
    }


    /**
     * Runs inside activity?.run, so getString resolves on the activity and nothing opens while
     * detached; the page is shown through SnackbarHelper.openModal rather than WebPopupActivity.
     */
    private fun startAngelCenterTalk(){
        activity?.run {
            val url = Analytics.buildUrl(Analytics.angelCenterTalkPath())
            val title = getString(R.string.label_angel_center_talk)
            SnackbarHelper.openModal(this, url,title)
        }
    }

    /**
     * Wires the whole screen from the root view. The order matters: the bind* helpers fill the
     * gate lists before updateTextColors and updateIconImages read them, and mPresenter and
     * mInsuAdapter must already exist for loadPresenterData and setAdapter. Called from
     * onCreateView and again from onHiddenChanged.
     */
    private fun bindViews(view: View) {
        view.apply {
            findViewById<BaseTextView>(ViewIds.idTextContentRowBg01).setOnClickListener(menuRowClickListener)
            findViewById<BaseTextView>(ViewIds.idTextContentRowBg02).setOnClickListener(menuRowClickListener)
            findViewById<BaseTextView>(ViewIds.idTextContentRowBg03).setOnClickListener(menuRowClickListener)
            findViewById<BaseTextView>(ViewIds.idTextContentRowBg04).setOnClickListener(menuRowClickListener)
            findViewById<BaseTextView>(ViewIds.idTextContentRowBg05).setOnClickListener(menuRowClickListener)
            findViewById<BaseTextView>(ViewIds.idTextContentRowBg06).setOnClickListener(menuRowClickListener)
            findViewById<BaseTextView>(ViewIds.idTextContentRowBg07).setOnClickListener(menuRowClickListener)

            findViewById<ConstraintLayout>(ViewIds.idCarInfo).setOnClickListener(contentToggleListener)
            findViewById<ConstraintLayout>(ViewIds.idCarManage).setOnClickListener(contentToggleListener)
            findViewById<ConstraintLayout>(ViewIds.idBenefit).setOnClickListener(contentToggleListener)

            // These listener classes receive the root view and this fragment.
            findViewById<View>(ViewIds.idBtnLogout).setOnClickListener(LogoutClickListener(view, this@AllMenuFragment))
            findViewById<View>(ViewIds.idBtnMessageBox).setOnClickListener(MessageBoxClickListener(view, this@AllMenuFragment))

            findViewById<TextView>(ViewIds.idTextName).apply {
                text = userSession.userName
            }
            findViewById<TextView>(ViewIds.idTextPushCount).apply {
                // The badge count is written as its decimal text, for example 3 becomes "3".
                text = userSession.pushBadgeCount.toString()
            }
            // Added directly, without the duplicate check; bindVehicleInfoViews then calls
            // addToVehicleList for the same view, which finds it already present during the first
            // bind.
            vehicleRequiredViews.add(findViewById<BaseTextView>(ViewIds.idTextDefaultAndWarranty))

            bindVehicleInfoViews(this)

            bindMaintenanceViews(this)

            bindCouponViews(this)

            bindServiceButtons(this)

            bindOnlineShopViews(this)

            bindHappyCareViews(this)

            updateTextColors()

            updateIconImages()

            loadPresenterData()

            // Once attached, a view's ViewTreeObserver belongs to the whole window's tree, so
            // these listeners are called on layout passes anywhere in the hierarchy, not only when
            // these groups change.
            findViewById<Group>(ViewIds.idContentGroup01).viewTreeObserver.addOnGlobalLayoutListener(
                VehicleInsuranceLayoutListener(this, this@AllMenuFragment)
            )

            findViewById<Group>(ViewIds.idContentGroup07).viewTreeObserver.addOnGlobalLayoutListener(
                HappyCareVisibilityListener(this,this@AllMenuFragment)
            )

            findViewById<Group>(ViewIds.idContentGroup04).viewTreeObserver.addOnGlobalLayoutListener(
                EasyConnectVisibilityListener(this,this@AllMenuFragment)
            )

            findViewById<RecyclerView>(ViewIds.idRecyclerViewInsurance).run {
                // Uses the adapter created in onCreateView; the list it shows is replaced later by
                // showInsuData.
                setAdapter(mInsuAdapter)
                layoutManager = LinearLayoutManager(context)
            }

            // Open the owner tip page once when the fragment was started for it
            arguments?.let {
                val ownerTip = it.getString("ownerTip")
                // A null or empty "ownerTip" argument is ignored; any other value triggers the
                // same report-and-open sequence as the honey-tip menu entry.
                if (ownerTip != null && ownerTip.isNotEmpty()) {
                    val currentCar = userSession.getVehiclesData()
                    if (currentCar != null) {
                        mPresenter.submitUserAction(currentCar.vin, currentCar.carName, "SVC_3")
                    } else {
                        mPresenter.submitUserAction("default", "default", "SVC_3")
                    }
                    val intent = Intent(context, WebPopupActivity::class.java)
                    intent.putExtra("webTitleType", 1)
                    intent.putExtra("url", Analytics.buildUrl(Analytics.getHoneyTipPath()))
                    intent.putExtra("title", getString(R.string.label_honey_tip))
                    startActivity(intent)
                    // Clearing the arguments keeps later bindViews or unhide calls from opening
                    // the page again. Fragment.setArguments throws if the fragment is added and
                    // its state is already saved.
                    arguments = null
                }
            }
        }
    }

    /**
     * Views outside approvalRequiredViews always pass. A listed view passes only when a car is
     * stored and its isApproval equals "2"; for example, isApproval "1" or no car at all gives
     * false.
     */
    private fun isApprovalSatisfied(p0: View): Boolean {
        return if (approvalRequiredViews.contains(p0)) {
            val currentCar = userSession.getVehiclesData()
            if (currentCar != null) {
                currentCar.isApproval == "2"
            } else {
                false
            }
        } else {
            true
        }
    }

    /**
     * Views outside vehicleRequiredViews always pass; a listed view passes only when
     * getVehiclesData() returns non-null.
     */
    private fun isVehicleSatisfied(p0: View): Boolean {
        return if (vehicleRequiredViews.contains(p0)) {
            userSession.getVehiclesData() != null
        } else {
            true
        }
    }

    /**
     * Shows a toast and returns false when the clicked menu needs a car or an approved car.
     */
    private fun checkAccessAllowed(p0: View): Boolean {
        // The vehicle check runs first, so a view in both lists with no stored car shows the
        // no-car message. A stored car whose isApproval is not "2" shows the approval message
        // instead. The toast uses context, which is non-null while the fragment is attached.
        val messageRes = if (isVehicleSatisfied(p0)) {
            if (isApprovalSatisfied(p0)) {
                return true
            }
            R.string.common_no_approval_message
        } else {
            R.string.common_no_car_message
        }
        Toast.makeText(context, getString(messageRes), Toast.LENGTH_SHORT).show()
        return false
    }

    /**
     * None of these service views are added to the gate lists. Each listener class receives the
     * root view and this fragment; only the talk button calls startAngelCenterTalk directly.
     */
    private fun bindServiceButtons(view: View) {
        val talkClicker = View.OnClickListener { startAngelCenterTalk() }
        view.findViewById<View>(ViewIds.idBtnAngelCenterTalk).setOnClickListener(talkClicker)
        view.findViewById<BaseTextView>(ViewIds.idTextAngelCenterTalk).setOnClickListener(AngelCenterTalkClickListener(view, this))
        view.findViewById<BaseTextView>(ViewIds.idTextCallCenterInfo).setOnClickListener(CallCenterInfoClickListener(view, this))
        view.findViewById<BaseTextView>(ViewIds.idTextFaq).setOnClickListener(FaqClickListener(view, this))
        view.findViewById<BaseTextView>(ViewIds.idTextEmailConsult).setOnClickListener(EmailConsultClickListener(view, this))
        view.findViewById<Button>(ViewIds.idTextMyInsuranceCall).setOnClickListener(MyInsuranceCallClickListener(view, this))
        view.findViewById<BaseTextView>(ViewIds.idTextEasyConnect).setOnClickListener(EasyConnectClickListener(view, this))
        view.findViewById<Button>(ViewIds.idTextNewsLetter).setOnClickListener(NewsLetterClickListener(view, this))
        view.findViewById<BaseTextView>(ViewIds.idTextNewsLetterAlt).setOnClickListener(NewsLetterAltClickListener(view, this))
        view.findViewById<Button>(ViewIds.idTextSns).apply {
            // The label is formatted with a fixed string argument, and the same button then gets
            // its listener.
            text = getString(R.string.label_sns, "Example Motors")
        }.run {
            setOnClickListener(SnsClickListener(view, this@AllMenuFragment))
        }
    }

    /**
     * idTextHappyCare needs both a car and approval; the extension-info entry is left ungated.
     */
    private fun bindHappyCareViews(view: View) {
        view.findViewById<BaseTextView>(ViewIds.idTextHappyCare).apply {
            addToVehicleList(this)
            addToApprovalList(this)
        }.run {
            setOnClickListener(happyCareClickListener)
        }

        view.findViewById<BaseTextView>(ViewIds.idTextHappyCareExtInfo).setOnClickListener(happyCareClickListener)
    }

    /**
     * The contains check keeps repeated binds, through refreshViews or onHiddenChanged, from
     * adding the same view twice.
     */
    private fun addToApprovalList(view: View) {
        if (approvalRequiredViews.contains(view).not()) {
            approvalRequiredViews.add(view)
        }
    }

    /**
     * Same duplicate guard for the vehicle list.
     */
    private fun addToVehicleList(view: View) {
        if (vehicleRequiredViews.contains(view).not()) {
            vehicleRequiredViews.add(view)
        }
    }

    /**
     * The flow keeps three of the four candidate ids (hot deal is dropped), and the hot deal view
     * is set to GONE. Group 06 then references those three ids plus the flow and both dividers,
     * six ids in all, so toggling the group hides or shows the whole online-shop block.
     */
    private fun bindOnlineShopViews(view: View) {
        // The hot deal item is left out of the flow and hidden
        val flowRefs = intArrayOf(
            R.id.idTextDispAndTest,
            R.id.idTextOnlineEstimate,
            R.id.idTextHotdeal,
            R.id.idTextRecAcc
        )

        view.findViewById<Flow>(ViewIds.idContentFlow06).apply {
            referencedIds = mutableListOf<Int>().run {
                for (id in flowRefs) {
                    if (id != R.id.idTextHotdeal) {
                        add(id)
                    }
                }
                toIntArray()
            }
        }

        val hotDealView = view.findViewById<BaseTextView>(ViewIds.idTextHotdeal)
        hotDealView.visibility = View.GONE

        view.findViewById<Group>(ViewIds.idContentGroup06).apply {
            // IntArray.plus returns a new array each time, so this builds a fresh array from the
            // flow's current ids rather than changing the flow's own array.
            referencedIds = view.findViewById<Flow>(ViewIds.idContentFlow06).referencedIds
                .plus(R.id.idContentFlow06)
                .plus(R.id.idContentRowDividerTop06)
                .plus(R.id.idContentRowDividerBottom06)
        }

        view.findViewById<BaseTextView>(ViewIds.idTextOnlineEstimate).run {
            text = getString(R.string.label_show_room_rnw)
        }

        view.findViewById<BaseTextView>(ViewIds.idTextHotdeal).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                activity?.let {
                    SnackbarHelper.openBrowser(it, Analytics.buildUrl(Analytics.getHotDealPath(
                    )))
                }

                Analytics.logEvent("onlineshop/onlinehotdeal","onlineshop")
            }
        })

        view.findViewById<BaseTextView>(ViewIds.idTextOnlineEstimate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                activity?.let {
                    SnackbarHelper.openBrowser(it, Analytics.buildUrl(Analytics.getContractConfirmPath(
                    )))
                }

                Analytics.logEvent("onlineshop/Contractconfirm","onlineshop")
            }
        })

        // This listener class receives the root view and this fragment.
        view.findViewById<BaseTextView>(ViewIds.idTextDispAndTest).setOnClickListener(
            DisplayAndTestClickListener(view, this)
        )

        view.findViewById<BaseTextView>(ViewIds.idTextRecAcc).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                // Not in the gate lists, so there is no toast: without a stored car the browser
                // simply does not open, while the analytics event below is still logged.
                if (userSession.getVehiclesData() != null) {
                    activity?.let {
                        SnackbarHelper.openBrowser(it, Analytics.buildUrl(Analytics.getAccShopPath(
                        )))
                    }
                }

                Analytics.logEvent("onlineshop/accshop","onlineshop")
            }
        })
    }

    /**
     * Only the coupon entry needs a car and approval; the event and re-buy entries share the
     * listener without any gating.
     */
    private fun bindCouponViews(view: View) {
        view.findViewById<BaseTextView>(ViewIds.idTextCoupon).apply {
            addToVehicleList(this)
            addToApprovalList(this)
            setOnClickListener(couponClickListener)
        }

        view.findViewById<BaseTextView>(ViewIds.idTextEventAndPromotion).run {
            setOnClickListener(couponClickListener)
        }

        view.findViewById<Button>(ViewIds.idTextEventAndPromotion1).run {
            setOnClickListener(couponClickListener)
        }

        view.findViewById<BaseTextView>(ViewIds.idTextReBuyBenefit).run {
            setOnClickListener(couponClickListener)
        }
    }

    /**
     * Every maintenance entry except idTextFindServiceNetwork is added to both gate lists.
     */
    private fun bindMaintenanceViews(view: View) {
        view.findViewById<BaseTextView>(ViewIds.idTextMaintenance).apply {
            addToVehicleList(this)
            addToApprovalList(this)
            setOnClickListener(maintenanceClickListener)
        }

        view.findViewById<BaseTextView>(ViewIds.idTextMaintenanceManage).apply {
            addToVehicleList(this)
            addToApprovalList(this)
            setOnClickListener(maintenanceClickListener)
        }

        view.findViewById<BaseTextView>(ViewIds.idTextMaintenanceList).apply {
            addToVehicleList(this)
            addToApprovalList(this)
            setOnClickListener(maintenanceClickListener)
        }

        view.findViewById<BaseTextView>(ViewIds.idTextFindServiceNetwork).apply {
            setOnClickListener(maintenanceClickListener)
        }

        view.findViewById<BaseTextView>(ViewIds.idTextMaintenanceNotice).apply {
            addToVehicleList(this)
            addToApprovalList(this)
            setOnClickListener(maintenanceClickListener)
        }

        view.findViewById<BaseTextView>(ViewIds.idTextHoneyTip).apply {
            addToVehicleList(this)
            addToApprovalList(this)
            setOnClickListener(maintenanceClickListener)
        }
    }

    /**
     * The manual entry needs only a car, with no approval check; idLayoutBtnAdd is not gated at
     * all.
     */
    private fun bindVehicleInfoViews(view: View) {
        view.findViewById<BaseTextView>(ViewIds.idTextDefaultAndWarranty).apply {
            addToVehicleList(this)
            addToApprovalList(this)
        }.run {
            setOnClickListener(infoClickListener)
        }

        view.findViewById<BaseTextView>(ViewIds.idTextRecallNotice).apply {
            addToVehicleList(this)
            addToApprovalList(this)
            setOnClickListener(infoClickListener)
        }

        view.findViewById<BaseTextView>(ViewIds.idTextVehicleManual).run {
            addToVehicleList(this)
            setOnClickListener(infoClickListener)
        }

        view.findViewById<BaseTextView>(ViewIds.idTextVehicleSharer).run {
            addToVehicleList(this)
            addToApprovalList(this)
            setOnClickListener(infoClickListener)
        }

        view.findViewById<BaseTextView>(ViewIds.idTextExpendables).run {
            addToVehicleList(this)
            addToApprovalList(this)
            setOnClickListener(infoClickListener)
        }

        view.findViewById<BaseTextView>(ViewIds.idTextPremiumInspectionReport).run {
            addToVehicleList(this)
            addToApprovalList(this)
            setOnClickListener(infoClickListener)
        }

        view.findViewById<ConstraintLayout>(ViewIds.idLayoutBtnAdd).setOnClickListener(infoClickListener)
    }

    /**
     * For each BaseTextView in the vehicle list: when a car is stored, every approval-list view is
     * recoloured, color_666666 if isApproval is "2" and color_cccccc otherwise; when no car is
     * stored, that vehicle-list view itself turns color_cccccc. Vehicle-only views such as the
     * manual entry keep their colour while a car exists. context!! requires the fragment to be
     * attached.
     */
    private fun updateTextColors() {
        vehicleRequiredViews.forEach {
            if (it is BaseTextView) {
                val currentCar = userSession.getVehiclesData()
                if (currentCar != null) {
                    approvalRequiredViews.forEach { v ->
                        (v as BaseTextView).setTextColor(
                            if (currentCar.isApproval == "2") {
                                ContextCompat.getColor(context!!, R.color.color_666666)
                            } else {
                                ContextCompat.getColor(context!!, R.color.color_cccccc)
                            }
                        )
                    }
                } else {
                    it.setTextColor(ContextCompat.getColor(context!!, R.color.color_cccccc))
                }
            }
        }
    }

    /**
     * Only list entries that are ImageView instances are changed. Each is given one of two literal
     * resource ids: vehicle-list images by whether a car is stored, and approval-list images by
     * isApproval equalling "2". When no car is stored, the second loop leaves the approval-list
     * images untouched.
     */
    private fun updateIconImages() {
        vehicleRequiredViews.forEach {
            if (it is ImageView) {
                val currentCar = userSession.getVehiclesData()
                if (currentCar != null) {
                    it.setImageResource(2131230961)
                } else {
                    it.setImageResource(2131230959)
                }
            }
        }

        approvalRequiredViews.forEach {
            if (it is ImageView) {
                val currentCar = userSession.getVehiclesData()
                if (currentCar != null) {
                    if (currentCar.isApproval == "2") {
                        it.setImageResource(2131230961)
                    } else {
                        it.setImageResource(2131230959)
                    }
                }
            }
        }
    }

    /**
     * Asks the presenter to load insurance data; showInsuData is the MenuView callback that
     * receives insurance lists.
     */
    fun loadPresenterData() {
        mPresenter.loadInsuData()
    }

    /**
     * beginDelayedTransition with a right-side Slide animates the container's visibility change
     * below. A non-empty list replaces the adapter data and makes the container visible unless it
     * is already shown. An empty list clears the adapter and hides the container unless it is
     * already not shown. For example, two entries arriving while the container is hidden bind two
     * rows and slide the container in.
     */
    override fun showInsuData(dataList: ArrayList<InsuData.Data>) {
        val view = mView

        view.findViewById<ConstraintLayout>(ViewIds.idLayoutContent).run {
            TransitionManager.beginDelayedTransition(this, Slide(Gravity.RIGHT))
        }

        if (dataList.isNotEmpty()){
            mInsuAdapter.insuList = dataList
            mInsuAdapter.notifyDataSetChanged()

            // isShown is also false when an ancestor is hidden, in which case VISIBLE is set
            // again, with no change in visibility.
            if (view.findViewById<LinearLayout>(ViewIds.idRecyclerViewLayout).isShown){
                return
            }
            view.findViewById<LinearLayout>(ViewIds.idRecyclerViewLayout).run {
                visibility = View.VISIBLE
            }
        }else{
            mInsuAdapter.insuList = arrayListOf()
            mInsuAdapter.notifyDataSetChanged()

            if (view.findViewById<LinearLayout>(ViewIds.idRecyclerViewLayout).isShown.not()){
                return
            }
            view.findViewById<LinearLayout>(ViewIds.idRecyclerViewLayout).run {
                visibility = View.GONE
            }

        }
    }

    /**
     * Logs the menu event on every view creation. The presenter and adapter are built before
     * bindViews because it uses both; activity!! and context!! hold here because the fragment is
     * attached while its view is created.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Analytics.logEvent("menu/main", "Menu")
        val view = inflater.inflate(R.layout.fragment_all_menu, container, false)
        mPresenter = MenuPresenterImpl(this, activity!!.application)
        mInsuAdapter = InsuranceAdapter(context!!,insuList)

        bindViews(view)
        mView = view
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden.not()) {

            // Rebinding rereads the user name and badge count from userSession, reapplies colours
            // and icons, and reloads the insurance data each time the fragment is unhidden.
            bindViews(mView)

            arguments?.let {
                val ownerTip = it.getString("ownerTip")
                if (ownerTip != null && ownerTip.isNotEmpty()) {
                    val currentCar = userSession.getVehiclesData()
                    if (currentCar != null) {
                        mPresenter.submitUserAction(currentCar.vin, currentCar.carName, "SVC_3")
                    } else {
                        mPresenter.submitUserAction("default", "default", "SVC_3")
                    }
                    val intent = Intent(context, WebPopupActivity::class.java)
                    intent.putExtra("webTitleType", 1)
                    intent.putExtra("url", Analytics.buildUrl(Analytics.getHoneyTipPath()))
                    intent.putExtra("title", getString(R.string.label_honey_tip))
                    startActivity(intent)
                    arguments = null
                }
            }
        }
    }

    /**
     * Shows the message through SnackbarHelper inside the activity's idMainLayout container rather
     * than as a Toast; nothing is shown while detached.
     */
    override fun showToast(msg: String) {
        activity?.run {
            val container = findViewById<FrameLayout>(ViewIds.idMainLayout)
            SnackbarHelper.showAlertLayerMessage(this, container, msg, true)
        }
    }

    /**
     * The cast requires the host to be a BaseActivity; inside run, showLoading resolves to the
     * activity's method.
     */
    override fun showLoading() {
        (activity as BaseActivity).run { showLoading() }
    }

    override fun hideLoading() {
        (activity as BaseActivity).run { hideLoading() }
    }

    /**
     * Passes the host, cast to BaseActivity, to SnackbarHelper.finishProcess; the cast throws if
     * the host is any other type.
     */
    fun initAnalytics(){
        SnackbarHelper.finishProcess(activity as BaseActivity)
    }

    /**
     * Re-runs only the vehicle-info, maintenance, coupon and service bindings, then the styling
     * and the insurance reload. It leaves the name, badge, online shop, Happy Care, layout
     * listeners, RecyclerView and owner-tip handling untouched. It needs mView, so it must not run
     * before onCreateView.
     */
    fun refreshViews(){
        val rootView = mView
        bindVehicleInfoViews(rootView)
        bindMaintenanceViews(rootView)
        bindCouponViews(rootView)
        bindServiceButtons(rootView)
        updateTextColors()
        updateIconImages()
        loadPresenterData()
    }

    /**
     * Binds insurance entries to item_all_insurance rows. The fragment replaces insuList as a
     * whole and then calls notifyDataSetChanged, so getItemCount always reflects the latest list.
     */
    class InsuranceAdapter(
        val context: Context,
        var insuList: ArrayList<InsuData.Data>
    ) : RecyclerView.Adapter<InsuranceAdapter.InsuranceViewHolder>() {

        override fun onBindViewHolder(holder: InsuranceViewHolder, position: Int) {
            // RecyclerView passes positions from 0 to getItemCount() - 1, so indexing the current
            // list is within range.
            val item = insuList[position]
            holder.bind(item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InsuranceViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_all_insurance, parent, false)
            return InsuranceViewHolder(view)
        }

        /**
         * Clearing the Glide request on recycle stops a reused holder from showing the previous
         * entry's logo or receiving a load started for another row.
         */
        override fun onViewRecycled(holder: InsuranceViewHolder) {
            super.onViewRecycled(holder)
            holder.clearImage()
        }

        override fun getItemCount() = insuList.size

        /**
         * Inner, so it uses the adapter's context for both Glide and the dial intent.
         */
        inner class InsuranceViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            private val imageView = itemView.findViewById<ImageView>(ViewIds.idLogoImage)

            private val callButton = itemView.findViewById<ImageView>(ViewIds.idCallBtn)
            private val glide = Glide.with(context)

            /**
             * The image request and the click listener are replaced on every bind, so the call
             * button always dials the entry bound most recently. For example, emerTelNo "1234"
             * becomes "tel:1234". ACTION_DIAL only opens the dialer with the number filled in, and
             * FLAG_ACTIVITY_NEW_TASK lets the start succeed even when context is not an Activity.
             */
            fun bind(item: InsuData.Data) {
                glide.load(item.imgUrl).into(imageView)

                callButton.setOnClickListener {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:${item.emerTelNo}")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
            }

            /**
             * Called from onViewRecycled to cancel the request and release the image for this
             * holder's logo view.
             */
            fun clearImage() {
                glide.clear(imageView)
            }
        }
    }
}
