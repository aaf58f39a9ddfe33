/*
 * Shows the main dashboard for the selected electric vehicle and routes each bound button to a
 * dialog, another activity or a presenter call. A MainPresenter created in onCreateView loads data
 * and reports back through the MainView callbacks here. onVehiclesLoaded is the hub: it fills the
 * header, derives a MainState code in updateVehicleState, swaps the visible layers, loads the car
 * image and requests the banner. The vehicle stored in SessionManager preferences is shared state:
 * many handlers read its vin, pin and OTP flags from there, and onVehicleListUpdated keeps a
 * charging-check baseline (time and battery level) in the same preferences. Activities started for
 * a result return through onActivityResult under request codes 1000, 1001, 1002, 1003 and 1005,
 * and most of those paths end in a vehicle reload or redraw.
 */
package com.privalix.android.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.common.views.BatteryView
import com.privalix.android.g.ServerConfig
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.ui.helpers.SnackbarHelper
import com.privalix.android.logging.Logger
import com.privalix.android.data.BannerData
import com.privalix.android.data.CockpitData
import com.privalix.android.data.LoginData
import com.privalix.android.data.UmsData
import com.privalix.android.data.VehiclesData
import com.privalix.android.prefs.Analytics
import com.privalix.android.prefs.AppPreferences
import com.privalix.android.rnw.R
import com.privalix.android.ui.components.CollapsibleToolbar
import com.privalix.android.ui.connectCar.ConnectCarActivity
import com.privalix.android.ui.dialogs.CheckPincodeDialog
import com.privalix.android.ui.dialogs.ConfirmDialog
import com.privalix.android.ui.dialogs.GigyaEmailDialog
import com.privalix.android.ui.dialogs.MessageConfirmDialog
import com.privalix.android.ui.main.carList.MainVehiclesActivity
import com.privalix.android.ui.maintenance.MaintenanceActivity
import com.privalix.android.ui.maintenance.list.MaintenanceListActivity
import com.privalix.android.ui.maintenance.reservation.list.ReservationListActivity
import com.privalix.android.ui.pinCode.PinCodeInitActivity
import com.privalix.android.ui.popup.FullLayerPopupActivity
import com.privalix.android.ui.popup.WebPopupActivity
import com.privalix.android.ui.remote.RemoteActivity
import com.privalix.android.ui.sharer.VehicleSharerActivity
import com.privalix.android.ui.utils.BannerNavigator
import com.privalix.android.ui.utils.DimensUtils
import jp.wasabeef.glide.transformations.MaskTransformation
import java.net.URLEncoder
import java.text.NumberFormat
import java.util.Date
import java.util.Locale

/**
 * Implements MainView so the presenter can push login, cockpit, banner, vehicle and UMS results
 * into this screen. Nearly every view lookup goes through rootView, so these callbacks must not
 * arrive before onCreateView has inflated it.
 */
class MainEvCarFragment : Fragment(), MainView {

    /**
     * Created in onCreateView before bindClickListeners runs, because that binding can already
     * call loadOwinVisible and, through onVehiclesLoaded and updateVehicleState, loadBanner and
     * loadCockpit.
     */
    private lateinit var mainPresenter: MainPresenter
    /**
     * Inflated layout. Every findViewById in this class goes through it, except the bottom menu,
     * app bar and main layout lookups, which go through the activity.
     */
    private lateinit var rootView: View
    /**
     * Vehicle last handed to onVehiclesLoaded, or found in preferences at bind time. It may be
     * null, and it is the object passed to the route planner by the find-my-car button.
     */
    private var vehiclesData: VehiclesData.Data? = null
    /**
     * Current MainState code. It starts as NOT_REGISTERED and is recomputed on each
     * updateVehicleState call. The register button and the delayed car image sizing branch on it.
     */
    private var vehicleState = MainState.NOT_REGISTERED

    /**
     * Accepts the login result only when gigyaVerified is exactly "Y". In that case the auth token
     * and the gigya fields are written to preferences, and then requestCarInfo reloads the
     * vehicle. Any other value, including null or "y", leaves preferences untouched and shows the
     * not-verified error prompt.
     */
    override fun onLoginLoaded(data: LoginData.Data) {
        if ("Y" == data.gigyaVerified) {
            val pref = AppPreferences.factory.create(activity!!)
            pref.authKey = data.authToken
            pref.setGigyaRegistered("Y" == data.gigyaRegistered)
            pref.gigyaVerified = data.gigyaVerified
            pref.gigyaId = data.gigyaId
            requestCarInfo()
        } else {
            val prompt = getString(R.string.label_mycar_regist_alert_not_verified)
            showUpdatePrompt(prompt, true)
        }
    }

    /**
     * Treats the cockpit reply as failed only when fuelQuantity, fuelAutonomy and totalMileage are
     * all null or empty; one filled field is enough to continue. Only totalMileage reaches the
     * screen, and the two fuel values are only logged.
     */
    override fun onCockpitLoaded(data: CockpitData.Data) {
        Logger.logDebug("data.fuelQuantity : " + data.fuelQuantity)
        Logger.logDebug("data.fuelAutonomy : " + data.fuelAutonomy)
        Logger.logDebug("data.totalMileage : " + data.totalMileage)
        if (data.fuelQuantity.isNullOrEmpty() && data.fuelAutonomy.isNullOrEmpty() && data.totalMileage.isNullOrEmpty()) {
            val prompt = getString(R.string.label_cockpit_wrong)
            showUpdatePrompt(prompt, true)
            return
        }

        // Example: totalMileage "15230" shows "15230km" without grouping separators, while null or
        // "" shows "--". This overwrites the "--" that updateVehicleState put in the same view.
        val totalValue = if (data.totalMileage.isNullOrEmpty()) {
            "--"
        } else {
            "${data.totalMileage}km"
        }
        rootView.findViewById<BaseTextView>(ViewIds.main_text_total_mileage_ev).text = totalValue
    }

    override fun openEngine(code: String) {
    }

    /**
     * Builds a form-encoded parameter string from the UMS data and hands it to WebPopupActivity
     * under request code 1005; an OK result from that popup triggers requestCarInfo. Each value is
     * URL-encoded as UTF-8, so a space becomes "+" and "&" becomes "%26". The fixed order is
     * custNm, postAddr, optional postAddrDetail, phoneNm, email, vin, optional contractNo, di,
     * carNo, freeCommitStDt and createId.
     */
    override fun onUmsLoaded(data: UmsData.Data) {
        val params = StringBuilder()
        val postData =
            params.append("custNm=" + URLEncoder.encode(data.custNm, "UTF-8")).append("&postAddr=" + URLEncoder.encode(data.postAddr, "UTF-8"))
        // postAddrDetail and contractNo are optional. Each is appended only when non-empty, so an
        // empty value leaves no "key=" pair in the string.
        if (data.postAddrDetail.isNullOrEmpty().not()) {
            postData.append("&postAddrDetail=" + URLEncoder.encode(data.postAddrDetail, "UTF-8"))
        }
        postData.append("&phoneNm=" + URLEncoder.encode(data.phoneNm, "UTF-8"))
            .append("&email=" + URLEncoder.encode(data.email, "UTF-8"))
            .append("&vin=" + URLEncoder.encode(data.vin, "UTF-8"))
        if (data.contractNo.isNullOrEmpty().not()) {
            postData.append("&contractNo=" + URLEncoder.encode(data.contractNo, "UTF-8"))
        }
        postData.append("&di=" + URLEncoder.encode(data.di, "UTF-8"))
            .append("&carNo=" + URLEncoder.encode(data.carNo, "UTF-8"))
            .append("&freeCommitStDt=" + URLEncoder.encode(data.freeCommitStDt, "UTF-8"))
            .append("&createId=" + URLEncoder.encode(data.createId, "UTF-8"))

        val postParam = postData.toString()
        Intent(context, WebPopupActivity::class.java).apply {
            putExtra("url", ServerConfig.INSTANCE.umsUrl)
            putExtra("title", getString(R.string.label_web_category_ums))
            // The string travels as the webUmsParam extra next to the UMS url from ServerConfig;
            // this fragment does not send it itself.
            putExtra("webUmsParam", postParam)
            startActivityForResult(this, 1005)
        }
    }

    /**
     * Loads the banner image with Glide and replaces the click listener on each call, so a click
     * always opens the most recent banner data. The click does nothing when the fragment is no
     * longer attached to an activity.
     */
    override fun onBannersLoaded(data: BannerData.Data) {
        Glide.with(context!!).load(data.imgUrl).into(rootView.findViewById<ImageView>(ViewIds.bannerImage))
        rootView.findViewById<ImageView>(ViewIds.bannerImage).setOnClickListener {
            activity?.let { act ->
                BannerNavigator.companion.openBanner(act, data)
            }
        }
    }

    /**
     * Every user-facing prompt in this class funnels through here. The message is anchored to the
     * activity's main FrameLayout and isError is passed straight to SnackbarHelper, so an attached
     * activity is required.
     */
    override fun showUpdatePrompt(message: String, isError: Boolean) {
        SnackbarHelper.showAlertLayerMessage(activity!!, activity!!.findViewById<FrameLayout>(ViewIds.idMainLayout), message, isError)
    }

    /**
     * Used for result type 7001 from the vehicle list, where the shown text is the cancel-done
     * message rather than an empty-data notice.
     */
    override fun showEmptyState() {
        val prompt = getString(R.string.label_main_car_cancel_done)
        showUpdatePrompt(prompt, false)
    }

    /**
     * Offers the opposite of the reported door state. "unlocked" or "UNLOCKED" offers LOCK; any
     * other string, including "locked", "Unlocked" or "", offers UNLOCK. Only a confirmed dialog
     * reaches sendRemoteCommand.
     */
    override fun showWarning(status: String) {
        val locked = getString(R.string.label_dialog_status_lock)
        val unlocked = getString(R.string.label_dialog_status_unlock)
        val msg = if (("unlocked" == status) || ("UNLOCKED" == status)) unlocked else locked
        ConfirmDialog(activity!!, msg) {
            // The same two-literal test is repeated inside the callback, so the command sent
            // always matches the message the user confirmed.
            if (("unlocked" == status) || ("UNLOCKED" == status)) {
                Analytics.logEvent("remote/evDoorlock", "RemoteAction")
                sendRemoteCommand(TargetRemote.LOCK)
            } else {
                Analytics.logEvent("remote/evDooropen", "RemoteAction")
                sendRemoteCommand(TargetRemote.UNLOCK)
            }
        }
    }

    /**
     * Gates every remote action on the vehicle stored in preferences. Without isOtpVerified "Y"
     * the user goes to ConnectCarActivity, and without pinSet "Y" to PinCodeInitActivity; only
     * with both does the PIN dialog open. The entered PIN and the TargetRemote code go to
     * RemoteActivity under request code 1003. Preferences must hold vehiclesData, otherwise the !!
     * throws.
     */
    private fun sendRemoteCommand(target: Int) {
        val vehicDatas = SessionManager.getAppPref(context!!).vehiclesData!!
        val verified = vehicDatas.isOtpVerified
        if ("Y" == verified) {
            if ("Y" == vehicDatas.pinSet) {
                // Casts the host to MainActivity, so this path requires that host. The activity
                // starts only after the dialog hands back a code.
                CheckPincodeDialog(activity as MainActivity) { code ->
                    val intent = Intent(activity, RemoteActivity::class.java)
                    Analytics.logEvent("remote/initSrp", "RemoteControl")
                    intent.putExtra("pinCode", code)
                    intent.putExtra("target", target)
                    startActivityForResult(intent, 1003)
                }
            } else startActivity(Intent(activity, PinCodeInitActivity::class.java))
        } else {
            startActivity(Intent(activity, ConnectCarActivity::class.java))
        }
    }

    override fun hideLoading() {
        (activity as BaseActivity).hideLoading()
    }

    /**
     * Expands the collapsing app bar and scrolls the content to the top. It runs on each non-null
     * vehicle load and when the vehicle list returns result type 7000.
     */
    fun scrollToTop() {
        rootView.findViewById<AppBarLayout>(ViewIds.appBar).setExpanded(true)
        rootView.findViewById<NestedScrollView>(ViewIds.mainScrollView).smoothScrollTo(0, 0)
    }

    /**
     * Opens the vehicle list under request code 1000 and passes 0, 0 to suppress the activity
     * transition animation. The chosen vehicle comes back through onActivityResult.
     */
    private fun openVehicleListActivity() {
        val intent = Intent(activity, MainVehiclesActivity::class.java)
        startActivityForResult(intent, 1000)
        activity!!.overridePendingTransition(0, 0)
    }

    /**
     * Central redraw path, reached from bindClickListeners, onHiddenChanged, reloadVehicleInfo and
     * onActivityResult as well as from the presenter. A null vehicle switches MainActivity to
     * MAIN_NO_CAR and stops the loading indicator; otherwise the header is filled and the steps
     * below run.
     */
    override fun onVehiclesLoaded(data: VehiclesData.Data?) {
        val act = activity!!
        SessionManager.getAppPref(act)
        // Stored before the null check, so a null load also clears the vehicle that the
        // find-my-car button passes on.
        vehiclesData = data
        if (data != null) {
            // alias must be non-null here. An empty alias falls back to the model code mcode.
            if (data.alias!!.isEmpty()) {
                rootView.findViewById<BaseTextView>(ViewIds.idTextModel).text = data.mcode
            } else {
                rootView.findViewById<BaseTextView>(ViewIds.idTextModel).text = data.alias
            }
            rootView.findViewById<TextView>(ViewIds.main_txt_vin).text = data.vin
            // Example: a mile of 12345 becomes "12,345Km", because the US locale groups digits
            // with commas. A null mile hides the field instead of showing zero.
            data.mile?.let {
                rootView.findViewById<BaseTextView>(ViewIds.idTextMileValue).visibility = View.VISIBLE
                rootView.findViewById<BaseTextView>(ViewIds.idTextMileValue).text =
                    NumberFormat.getInstance(Locale.US).format(it.toInt()) + "Km"
            } ?: kotlin.run {
                rootView.findViewById<BaseTextView>(ViewIds.idTextMileValue).visibility = View.GONE
            }

            // updateVehicleState sets vehicleState, which the delayed image load in loadCarImage
            // reads. refreshPresenter then requests the banner once for this vehicle.
            scrollToTop()
            updateVehicleState(data)
            loadCarImage(data)
            refreshPresenter()
        } else {
            (act as MainActivity).showScreen(MainScreen.MAIN_NO_CAR)
            hideLoading()
        }
    }

    override fun showLoading() {
        (activity as BaseActivity).showLoading()
    }

    override fun showToast(msg: String) = (activity as BaseActivity).showToast(msg)

    /**
     * Watches for a plugged-in car whose charge is not rising. It acts only for hasElecEngine "Y",
     * and it compares fresh status in data against a baseline time and level kept in preferences
     * as chargeErrorCheckDate and chargeErrorCheckBatteryLevel. data must be non-null and the
     * stored vehicle must have a batteryStatus, or the !! calls throw.
     */
    override fun onVehicleListUpdated(data: VehiclesData.Data?) {
        Logger.logDebugTagged("devlog", "chargeErrorCheck_MainEvCarFragement")
        Logger.logDebugTagged("devlog", "vechiclesData : $data")
        if ("Y" == data!!.hasElecEngine) {
            val pref = SessionManager.getAppPref(activity!!)
            // This level comes from preferences, not from data. Both warning paths test this
            // stored value, not the fresh one, against 98.
            val batteryLevel = pref.vehiclesData!!.batteryStatus!!.batteryLevel
            Logger.logDebugTagged("devlog", "pref.vehiclesData.batteryStatus.batteryLevel : $batteryLevel")

            // First warning: connected, plugStatus 1 and chargingStatus 0 or below means plugged
            // but idle. It fires only when the stored level is under 98 and nearestChargeSchedule
            // does not contain "오늘", so a charge scheduled for that day suppresses it.
            // nearestChargeSchedule must be non-null here.
            if ("Y" == data.isConnectedCar && data.batteryStatus != null && data.batteryStatus!!.plugStatus == 1) {
                if (data.batteryStatus!!.chargingStatus <= 0 && batteryLevel < 98 && data.nearestChargeSchedule!!.contains("오늘").not()) {
                    MessageConfirmDialog(activity!!, getString(R.string.label_charge_none_check)) {}
                }
            }

            // Second path runs only while chargingStatus is 1, so it never runs together with the
            // first warning, which needs 0 or below. It tracks whether charging actually raises
            // the level.
            if (("Y" == data.isConnectedCar) && data.batteryStatus != null && (data.batteryStatus!!.plugStatus == 1) && (data.batteryStatus!!.chargingStatus == 1)) {
                // Local helper that starts a new baseline: the current time in epoch milliseconds
                // plus the current level from data.
                fun requestErrorCheck() {
                    pref.chargeErrorCheckDate = Date().time
                    pref.chargeErrorCheckBatteryLevel = data.batteryStatus!!.batteryLevel
                    pref.chargeErrorCheckDate?.let {
                        Logger.logDebugTagged("devlog", "pref.chargeErrorCheckDate(null일 경우) : " + Date(it))
                    }
                }

                // A null or zero date means there is no baseline yet, and both cases start one.
                // The window test below then sees a baseline of about now and does nothing.
                when (pref.chargeErrorCheckDate) {
                    null -> requestErrorCheck()
                    0L -> requestErrorCheck()
                }

                pref.chargeErrorCheckDate?.also {
                    val chargeErrorCheckDate = Date(it)
                    val now = Date()
                    // Windows relative to the baseline B: reset at B + 7,200,000 ms (2 h), check
                    // from B + 1,200,000 ms (20 min) to B + 7,140,000 ms (119 min). Example: B at
                    // 10:00 gives a check window from 10:20 to 11:59 and a reset at 12:00. A call
                    // at 10:05 does nothing, and a call after 11:59 but before 12:00 matches
                    // neither branch.
                    val checkResetLimitDate = Date(chargeErrorCheckDate.time + 2 * 60 * 60 * 1000)
                    val checkMinDate = Date(chargeErrorCheckDate.time + 20 * 60 * 1000)
                    val checkMaxDate = Date(chargeErrorCheckDate.time + (119 * 60 * 1000))

                    Logger.logDebugTagged("devlog", "chargeErrorCheckDate : $chargeErrorCheckDate")
                    Logger.logDebugTagged("devlog", "now : $now")
                    Logger.logDebugTagged("devlog", "checkResetLimitDate : $checkResetLimitDate")
                    Logger.logDebugTagged("devlog", "checkMinDate : $checkMinDate")
                    Logger.logDebugTagged("devlog", "checkMaxDate : $checkMaxDate")

                    // 1. 2시간이 지났을 경우 충전 에러 유무 업데이트
                    if (now.time >= checkResetLimitDate.time) {
                        // The reset moves the baseline to now and the current level without
                        // showing anything, so progress made during the two hours is never
                        // compared.
                        pref.chargeErrorCheckDate = Date().time
                        pref.chargeErrorCheckBatteryLevel = data.batteryStatus!!.batteryLevel
                        pref.chargeErrorCheckDate?.let { loadedDate ->
                            Logger.logDebugTagged("devlog", "pref.chargeErrorCheckDate(2시간 경과) : " + Date(loadedDate))
                        }
                    } else {
                        // 2. 20분 이상 ~ 2시간 미만이고 배터리 잔량이 늘지 않았을 때 기준 갱신
                        if ((now.time >= checkMinDate.time) && (now.time <= checkMaxDate.time)) {
                            // Example: with a baseline level of 60, a reading of 60 or lower
                            // inside the window counts as no progress. A reading of 61 leaves the
                            // baseline untouched, so the next call still compares against 60.
                            if (data.batteryStatus!!.batteryLevel <= pref.chargeErrorCheckBatteryLevel) {
                                // Same 98 and schedule conditions as the first warning.
                                if (batteryLevel < 98 && data.nearestChargeSchedule!!.contains("오늘").not()) {
                                    MessageConfirmDialog(activity!!, getString(R.string.label_charge_none_check)) {}
                                }
                                // The baseline is reset whether or not the dialog showed, so the
                                // next no-progress check waits another 20 minutes from now.
                                pref.chargeErrorCheckDate = Date().time
                                pref.chargeErrorCheckBatteryLevel = data.batteryStatus!!.batteryLevel
                                pref.chargeErrorCheckDate?.let { loadedDate ->
                                    Logger.logDebugTagged("devlog", "pref.chargeErrorCheckDate(20분 이상 ~ 2시간 미만, 배터리 에러) : " + Date(loadedDate))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes data, even a null one, to the stored vehiclesData without touching the views. Later
     * handlers read that stored copy, many of them with !!.
     */
    override fun onVehicleDetailsLoaded(data: VehiclesData.Data?) {
        activity?.let { act ->
            val pref = SessionManager.getAppPref(act)
            pref?.vehiclesData = data
        }
    }

    /**
     * Starts a fresh charging baseline from the stored vehicle's battery level, so
     * onVehicleListUpdated waits at least 20 minutes before judging progress. It then reloads the
     * vehicle and shows the EV alert. The stored vehicle must have a batteryStatus, and nothing is
     * reset when the fragment is detached.
     */
    override fun refreshMainScreen() {
        activity?.let { act ->
            SessionManager.getAppPref(act).chargeErrorCheckDate = Date().time
            SessionManager.getAppPref(act).chargeErrorCheckBatteryLevel = SessionManager.getAppPref(act).vehiclesData!!.batteryStatus!!.batteryLevel
        }
        requestCarInfo()
        showUpdatePrompt(getString(R.string.label_mycar_ev_alert01), false)
    }

    /**
     * Requests only the banner, once per non-null vehicle load.
     */
    fun refreshPresenter() {
        mainPresenter.loadBanner()
    }

    /**
     * Reloads by the vin stored in preferences. With no stored vehicle the presenter receives a
     * null vin.
     */
    fun requestCarInfo() {
        val vehicleData = SessionManager.getAppPref(activity!!).vehiclesData
        mainPresenter.loadVehicle(vehicleData?.vin)
    }

    /**
     * A visible bottom menu is hidden first; only when it is already hidden does
     * SnackbarHelper.finishProcess run on the MainActivity host.
     */
    fun toggleBottomMenu() {
        activity?.let { act ->
            val visibility = act.findViewById<ConstraintLayout>(ViewIds.idLayoutBottomMenu).visibility
            val mainActivity = act as MainActivity
            if (visibility == View.VISIBLE) {
                mainActivity.hideBottomMenu()
            } else {
                SnackbarHelper.finishProcess(mainActivity)
            }
        }
    }

    /**
     * regno is the format argument of the message. onActivityResult passes "" when no result
     * vehicle came back.
     */
    fun showDeleteDone(regno: String?) {
        showUpdatePrompt(getString(R.string.label_main_car_delete_done, regno), false)
    }

    fun showUnpairingDone(regno: String?) {
        showUpdatePrompt(getString(R.string.label_main_car_unpairing_done, regno), false)
    }

    /**
     * Redraws from the vehicle stored in preferences. This still triggers the banner load and, for
     * the two remote states, the cockpit load.
     */
    fun reloadVehicleInfo() {
        activity?.let {
            onVehiclesLoaded(SessionManager.getAppPref(it).vehiclesData)
        }
    }

    /**
     * One listener shared by every bound view and dispatched on view id. Many branches read the
     * stored vehicle from preferences at click time rather than the vehiclesData field, so they
     * see the latest presenter writes.
     */
    private val clickListener = View.OnClickListener {
        when (it.id) {
            R.id.menu -> {
                // beginDelayedTransition must run before the visibility change so that the bottom
                // menu's appearance is animated inside that layout.
                activity!!.findViewById<ConstraintLayout>(ViewIds.idLayoutBottomMenu).let { layout ->
                    TransitionManager.beginDelayedTransition(layout)
                }
                activity!!.findViewById<ConstraintLayout>(ViewIds.idLayoutBottomMenu).visibility = View.VISIBLE

                Analytics.logEvent("changeVehInfo/main", "ChangeVehInfo")
            }

            R.id.idLayoutBtnCancel_ev -> {
                // Only a confirmed dialog calls fetchVehicle with the stored vin, and the stored
                // vehicle must exist at that point.
                ConfirmDialog(activity!!, getString(R.string.label_main_car_cancel)) {
                    val pref = SessionManager.getAppPref(activity!!)
                    mainPresenter.fetchVehicle(pref.vehiclesData!!.vin)
                }
            }

            R.id.main_btn_connectcar_ev -> {
                val intent = Intent(activity, ConnectCarActivity::class.java)
                // Request code 1002: an OK result from the connect flow reloads the vehicle.
                startActivityForResult(intent, 1002)
            }

            R.id.idMyCarReRegistBtnText_ev -> {
                GigyaEmailDialog(activity!!, activity!!.application) {}
            }

            R.id.idClickEventView -> {
                // Posted to the app bar so the toolbar state is read after pending layout work.
                // When the toolbar is expanded, the bar is collapsed first and the list opens in a
                // later post; when it is collapsed, the list opens at once.
                activity!!.findViewById<AppBarLayout>(ViewIds.appBar).post {
                    val toolbar = requireView().findViewById<CollapsibleToolbar>(ViewIds.collapsibleToolbar)
                    if (toolbar.isExpanded()) {
                        activity!!.findViewById<AppBarLayout>(ViewIds.appBar).setExpanded(false)
                        activity!!.findViewById<AppBarLayout>(ViewIds.appBar).post { openVehicleListActivity() }
                    } else {
                        openVehicleListActivity()
                    }
                }
            }

            R.id.idRfresh -> {
                val vehicleData = SessionManager.getAppPref(activity!!).vehiclesData
                // Uses loadVehicleAlt instead of loadVehicle, with the same stored vin that
                // requestCarInfo uses.
                mainPresenter.loadVehicleAlt(vehicleData?.vin)
            }
            R.id.idMyCarBtnFindCar_ev -> {
                Analytics.logEvent("remote/evCarplace", "RemoteAction")
                val bundle = Bundle()
                // Passes the vehiclesData field, which may be null, rather than the stored
                // preference copy, together with a findMyCar marker string.
                bundle.putSerializable("vehicles", vehiclesData)
                bundle.putString("findMyCar", "findMyCar")
                (activity as MainActivity).showScreenWithArgs(MainScreen.ROUTE_PLANNER, bundle)
            }

            R.id.idMyCarBtnCharge_ev -> {

                Analytics.logEvent("remote/evCharge", "RemoteAction")
                val pref = SessionManager.getAppPref(activity!!)
                val vehicleData = pref.vehiclesData!!

                // Only a plugged car (plugStatus 1) calls updateToken with pref.vin. An unplugged
                // car or a missing batteryStatus leaves just the analytics event.
                if (vehicleData.batteryStatus?.plugStatus == 1) {
                    mainPresenter.updateToken(pref.vin)
                }
            }

            // Both dashboard variants of the service button open the same news-letter web page.
            R.id.idMyCarBtnServiceInDashboard_ev,
            R.id.idMyCarBtnServiceOutDashboard -> {
                Intent(context, WebPopupActivity::class.java).apply {
                    putExtra("url", Analytics.buildUrl(Analytics.newsLetterPath()))
                    putExtra("title", getString(R.string.label_news_letter))
                    startActivity(this)
                }
                Analytics.logEvent("/notice/list", "angelcenter")
            }

            R.id.main_btn_hornlight_ev -> {
                Analytics.logEvent("remote/evLlighthorn", "RemoteAction")
                // Each remote button logs its own event, then passes its TargetRemote code through
                // the same OTP and PIN gate in sendRemoteCommand.
                sendRemoteCommand(TargetRemote.LIGHT_HORN)
            }

            R.id.idMyCarBottomMenuEv01_ev -> {
                val intent = Intent(activity, FullLayerPopupActivity::class.java)
                // The FRAGMENT extra picks the page that FullLayerPopupActivity shows. The same
                // pattern serves the climate, mileage, vehicle info and manual pages below.
                intent.putExtra("FRAGMENT", "chargeControll")
                startActivity(intent)
            }

            R.id.idMyCarBottomMenuEv02_ev -> {
                val intent = Intent(activity, FullLayerPopupActivity::class.java)
                intent.putExtra("FRAGMENT", "airConControll")
                startActivity(intent)
            }

            R.id.idModifyMileage_ev -> {
                val intent = Intent(activity, FullLayerPopupActivity::class.java)
                intent.putExtra("FRAGMENT", "modifyMileage")
                // Mileage editing uses request code 1001, so an OK result reloads the vehicle.
                startActivityForResult(intent, 1001)
            }

            // Both dashboard variants of the reserve button open MaintenanceActivity without
            // waiting for a result.
            R.id.idMyCarBtnReserveInDashboard_ev,
            R.id.idMyCarBtnReserveOutDashboard -> {
                val intent = Intent(activity, MaintenanceActivity::class.java)
                startActivity(intent)
            }

            R.id.main_btn_light_ev -> {
                Analytics.logEvent("remote/evLighton", "RemoteAction")
                sendRemoteCommand(TargetRemote.LIGHT)

            }

            R.id.main_btn_horn_ev -> {
                Analytics.logEvent("remote/evHorn", "RemoteAction")
                sendRemoteCommand(TargetRemote.HORN)

            }

            R.id.idMyCarBtnReRegistPass_ev -> {
                val intent = Intent(context, PinCodeInitActivity::class.java)
                startActivity(intent)
            }

            R.id.main_btn_door_ev -> {
                // Door control requires pinSet "Y" on the stored vehicle. With it, loadLockStatus
                // asks the presenter for the current state; without it, PIN setup opens instead.
                val vehiclesData = SessionManager.getAppPref(context!!).vehiclesData!!
                if ("Y" == vehiclesData.pinSet) {
                    mainPresenter.loadLockStatus()
                } else {
                    val intent = Intent(activity, PinCodeInitActivity::class.java)
                    startActivity(intent)
                }
            }

            R.id.idMyCarBottomMenu01_ev -> {
                val intent = Intent(activity, FullLayerPopupActivity::class.java)
                intent.putExtra("FRAGMENT", "vehicleInfo")
                startActivity(intent)
            }

            // 소모품 교환 이력
            R.id.idMyCarBottomMenu02_ev -> {
                val expendables_management_popup =
                    Intent(context, WebPopupActivity::class.java)
                        .apply {
                            // webTitleType 1 is set here and for the recall page, but not for the
                            // periodic inspection page.
                            putExtra("webTitleType", 1)
                            putExtra("url", Analytics.buildUrl(Analytics.expendablesPath()))
                            putExtra("title", getString(R.string.label_expendables_management))
                        }
                startActivity(expendables_management_popup)
            }

            // 정비 이력 조회
            R.id.idMyCarBottomMenu03_ev -> {
                val maintenanceOrderPage = Intent(activity, MaintenanceListActivity::class.java)
                startActivity(maintenanceOrderPage)

            }
            // 정비 예약 조회
            R.id.idMyCarBottomMenu04_ev -> {
                val reservationStatusPop = Intent(context, ReservationListActivity::class.java)
                startActivity(reservationStatusPop)

            }
            // 정기 점검 스케줄 조회
            R.id.idMyCarBottomMenu05_ev -> {
                val periodic_check_popup =
                    Intent(context, WebPopupActivity::class.java).apply {
                        putExtra("title", getString(R.string.label_web_category_periodic_inspection))
                        putExtra("url", Analytics.buildUrl(Analytics.periodicInspectionPath()))
                    }
                startActivity(periodic_check_popup)
            }

            // 리콜 안내 조회
            R.id.idMyCarBottomMenu06_ev -> {
                val recall_popup =
                    Intent(context, WebPopupActivity::class.java)
                        .apply {
                            putExtra("webTitleType", 1)
                            putExtra("url", Analytics.buildUrl(Analytics.recallNoticePath()))
                            putExtra("title", getString(R.string.label_recall_notice))
                        }
                startActivity(recall_popup)
            }

            R.id.idMyCarBottomMenu07_ev -> {
                val intent = Intent(activity, VehicleSharerActivity::class.java)
                startActivity(intent)
            }

            R.id.idMyCarBtnMenual_ev -> {
                val intent = Intent(activity, FullLayerPopupActivity::class.java)
                intent.putExtra("FRAGMENT", "manualList")
                startActivity(intent)
            }

            R.id.idMycarBtnEvLeft -> {
                // Posted to rootView so both transitions start together on the next frame. Each is
                // begun on its own layer before that layer's visibility flips, so the right page
                // slides out and the main remote page slides in toward the left.
                rootView.post {
                    TransitionManager.beginDelayedTransition(
                        rootView.findViewById(ViewIds.main_connected_on_right_layer_ev),
                        Slide(Gravity.LEFT)
                    )
                    rootView.findViewById<ConstraintLayout>(ViewIds.main_connected_on_right_layer_ev).visibility = View.GONE
                    TransitionManager.beginDelayedTransition(
                        rootView.findViewById(ViewIds.main_connected_on_layer_ev),
                        Slide(Gravity.LEFT)
                    )
                    rootView.findViewById<ConstraintLayout>(ViewIds.main_connected_on_layer_ev).visibility = View.VISIBLE
                }
            }

            R.id.idMycarBtnEvRight -> {
                // Mirror of the left button: the right page slides in and the main remote page
                // slides out, both toward the right.
                rootView.post {
                    TransitionManager.beginDelayedTransition(
                        rootView.findViewById(ViewIds.main_connected_on_right_layer_ev),
                        Slide(Gravity.RIGHT)
                    )
                    rootView.findViewById<ConstraintLayout>(ViewIds.main_connected_on_right_layer_ev).visibility = View.VISIBLE
                    TransitionManager.beginDelayedTransition(
                        rootView.findViewById(ViewIds.main_connected_on_layer_ev),
                        Slide(Gravity.RIGHT)
                    )
                    rootView.findViewById<ConstraintLayout>(ViewIds.main_connected_on_layer_ev).visibility = View.GONE
                }
            }

            R.id.idMycarBtnAirconOn -> {
                Analytics.logEvent("remote/evAirconOn", "RemoteAction")
                val pref = SessionManager.getAppPref(activity!!)
                // Sends the fixed action "start" for the stored vin. No confirmation, OTP or PIN
                // step is involved, unlike the buttons that go through sendRemoteCommand.
                mainPresenter.sendAction(pref.vin, "start")
            }

            R.id.idMyCarBtnOwin_ev -> {
                val pref = SessionManager.getAppPref(activity!!)
                val vehicleData = pref.vehiclesData
                // loadOwinSelect goes to the presenter before the link opens. owin must be
                // non-null once a vehicle is stored, and a null owinLink opens nothing.
                if (vehicleData != null) {
                    mainPresenter.loadOwinSelect()
                    vehicleData.owin!!.owinLink?.let { owinLink ->
                        activity?.let { act ->
                            SnackbarHelper.openBrowser(act, owinLink)
                        }
                    }
                }
            }

            R.id.idMyCarRegistBtn_ev -> {
                // One button serves two states. In WAIT_PAIRING it asks for UMS parameters for the
                // stored vin; in any other state it asks the presenter for a new auth token.
                if (vehicleState == MainState.EV.WAIT_PAIRING) {
                    val vehiclesData = SessionManager.getAppPref(activity!!).vehiclesData!!
                    mainPresenter.loadUmsParams(vehiclesData.vin)
                } else {
                    mainPresenter.updateAuthToken()
                }
            }
            R.id.idMyCarBtnAccessary_ev -> {
                // Opens the accessory page only when a vehicle is stored; the URL comes from
                // Analytics.buildUrl.
                val vehicData = SessionManager.getAppPref(activity!!).vehiclesData
                if (vehicData != null) {
                    activity?.let { act ->
                        SnackbarHelper.openBrowser(act, Analytics.buildUrl(Analytics.accessoryPath()))
                    }
                }
            }


        }
    }

    /**
     * Called once from onCreateView. It wires clickListener to each button, sets the background,
     * connects the collapsing toolbar listener and lays out the manual, accessory and owin
     * buttons, then draws the stored vehicle. mainPresenter and rootView must already be set,
     * because the final onVehiclesLoaded and loadOwinVisible use them.
     */
    fun bindClickListeners(parent: View) {
        parent.findViewById<ConstraintLayout>(ViewIds.mainBackgroundLayout).setBackgroundResource(R.drawable.patterns_renault_01)
        parent.findViewById<View>(ViewIds.idClickEventView).setOnClickListener(clickListener)
        parent.findViewById<ImageView>(ViewIds.main_btn_connectcar_ev).setOnClickListener(clickListener)
        parent.findViewById<ImageView>(ViewIds.main_btn_connectcar_ev).setOnClickListener(clickListener)
        parent.findViewById<ImageView>(ViewIds.main_btn_door_ev).setOnClickListener(clickListener)
        parent.findViewById<ImageView>(ViewIds.main_btn_hornlight_ev).setOnClickListener(clickListener)
        parent.findViewById<ImageView>(ViewIds.main_btn_light_ev).setOnClickListener(clickListener)
        parent.findViewById<ImageView>(ViewIds.main_btn_horn_ev).setOnClickListener(clickListener)
        parent.findViewById<ImageView>(ViewIds.idMyCarBtnReRegistPass_ev).setOnClickListener(clickListener)
        parent.findViewById<ImageView>(ViewIds.idMyCarBtnCharge_ev).setOnClickListener(clickListener)
        parent.findViewById<ImageView>(ViewIds.idMyCarBtnFindCar_ev).setOnClickListener(clickListener)
        parent.findViewById<ImageView>(ViewIds.idMycarBtnAirconOn).setOnClickListener(clickListener)
        parent.findViewById<ImageView>(ViewIds.idMycarBtnEvRight).setOnClickListener(clickListener)
        parent.findViewById<ImageView>(ViewIds.idMycarBtnEvLeft).setOnClickListener(clickListener)
        parent.findViewById<ConstraintLayout>(ViewIds.idMyCarBtnReserveInDashboard_ev).setOnClickListener(clickListener)
        parent.findViewById<ConstraintLayout>(ViewIds.idMyCarBtnReserveOutDashboard).setOnClickListener(clickListener)
        parent.findViewById<ConstraintLayout>(ViewIds.idMyCarBtnServiceInDashboard_ev).setOnClickListener(clickListener)
        parent.findViewById<ConstraintLayout>(ViewIds.idMyCarBtnServiceOutDashboard).setOnClickListener(clickListener)
        parent.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenu01_ev).setOnClickListener(clickListener)
        parent.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenu02_ev).setOnClickListener(clickListener)
        parent.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenu03_ev).setOnClickListener(clickListener)
        parent.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenu04_ev).setOnClickListener(clickListener)
        parent.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenu05_ev).setOnClickListener(clickListener)
        parent.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenu06_ev).setOnClickListener(clickListener)
        parent.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenu07_ev).setOnClickListener(clickListener)
        parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnMenual_ev).setOnClickListener(clickListener)
        parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnAccessary_ev).setOnClickListener(clickListener)
        parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnOwin_ev).setOnClickListener(clickListener)
        parent.findViewById<ImageView>(ViewIds.idModifyMileage_ev).setOnClickListener(clickListener)
        parent.findViewById<ImageView>(ViewIds.menu).setOnClickListener(clickListener)
        parent.findViewById<ImageView>(ViewIds.idRfresh).setOnClickListener(clickListener)
        parent.findViewById<ConstraintLayout>(ViewIds.idLayoutBtnCancel_ev).setOnClickListener(clickListener)
        // ev Main 화면 버튼 작업(미등록, 리모트연결 전, 리모트 연결 후)
        parent.findViewById<ConstraintLayout>(ViewIds.idMyCarRegistBtn_ev).setOnClickListener(clickListener)
        parent.findViewById<BaseTextView>(ViewIds.idMyCarReRegistBtnText_ev).setOnClickListener(clickListener)

        with(parent.findViewById<ImageView>(ViewIds.idImgCar)) {
            // Gives the car image the transition name "car", which is how shared-element
            // transitions match it across screens.
            transitionName = "car"
        }

        parent.findViewById<CollapsibleToolbar>(ViewIds.collapsibleToolbar).setTransitionListener(TransitionListener(parent))

        // Default layout without the owin button: manual 115 dp from the right, accessory 115 dp
        // from the left, owin hidden. Reassigning layoutParams makes the view request a new
        // layout.
        val params = parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnMenual_ev).layoutParams as ConstraintLayout.LayoutParams
        params.rightMargin = DimensUtils.dpToPx(115)
        parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnMenual_ev).layoutParams = params

        val params2 = parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnAccessary_ev).layoutParams as ConstraintLayout.LayoutParams
        params2.leftMargin = DimensUtils.dpToPx(115)
        parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnAccessary_ev).layoutParams = params2
        parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnOwin_ev).visibility = View.GONE
        parent.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenuEv01_ev).setOnClickListener(clickListener)
        parent.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenuEv02_ev).setOnClickListener(clickListener)
        // Without a context nothing is drawn here. With a context, the stored vehicle seeds the
        // vehiclesData field and the button layout. A missing stored vehicle leaves the field as
        // it was and still reaches onVehiclesLoaded, which then shows MAIN_NO_CAR when the field
        // is null.
        context?.let { context ->
            val vehicleData = SessionManager.getAppPref(context).vehiclesData
            if (vehicleData != null) {
                vehiclesData = vehicleData

                // With owin shown, the three buttons are spread out again: manual 230 dp from the
                // right, accessory at 0, owin visible. The presenter is also told through
                // loadOwinVisible.
                if ((vehicleData.owin != null) && ("Y" == vehicleData.owin?.isOwin)) {
                    val params3 = parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnMenual_ev).layoutParams as ConstraintLayout.LayoutParams
                    params3.rightMargin = DimensUtils.dpToPx(230)
                    parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnMenual_ev).layoutParams = params3

                    val params4 = parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnAccessary_ev).layoutParams as ConstraintLayout.LayoutParams
                    params4.leftMargin = 0
                    parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnAccessary_ev).layoutParams = params4
                    parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnOwin_ev).visibility = View.VISIBLE
                    mainPresenter.loadOwinVisible()
                }
            }
            onVehiclesLoaded(vehiclesData)
        }
    }

    /**
     * Derives vehicleState from the vehicle's flags, resets every state layer, then shows the
     * layers for that state and finally the repair summary lines. Flags are compared with exact
     * strings, so null or lowercase values fall to the negative branch.
     */
    fun updateVehicleState(data: VehiclesData.Data) {
        // The default motion scene is loaded on every call, so only REMOTE_SERVICE ends up with
        // the remote-on scene loaded below.
        rootView.findViewById<CollapsibleToolbar>(ViewIds.collapsibleToolbar).loadLayoutDescription(R.xml.main_top_motion)
        rootView.findViewById<CollapsibleToolbar>(ViewIds.collapsibleToolbar).setTransition(R.id.start, R.id.end)
        // Decision order: isApproval "2", otherwise NOT_REGISTERED; a shared car before a
        // connected one; then umsCheckDi, the stored gigyaVerified, pbo "N", isPrivacyMode,
        // isOtpVerified and services. Example: approved, not shared, connected, umsCheckDi "Y",
        // verified, pbo "Y", privacy "N", OTP "Y" and a non-empty services list gives
        // REMOTE_SERVICE; the same with empty services gives ONLY_REGISTERED.
        vehicleState = if ("2" == data.isApproval) {
            if ("Y" == data.isSharedCar) {
                MainState.EV.NOT_CONNECTED_SHARED
            } else if ("Y" == data.isConnectedCar) {
                if ("Y" == data.umsCheckDi) {
                    val pref = SessionManager.getAppPref(context!!)
                    if ("Y" == pref.gigyaVerified) {
                        if ("N" == data.pbo) {
                            MainState.EV.PBO_REGISTERED
                        } else if ("Y" == data.isPrivacyMode) {
                            MainState.EV.PRIVACY_REGISTERED
                        } else if ("Y" == data.isOtpVerified) {
                            if (data.services.isNullOrEmpty()) {
                                MainState.EV.ONLY_REGISTERED
                            } else {
                                MainState.EV.REMOTE_SERVICE
                            }
                        } else {
                            MainState.EV.REMOTE_NOT_STARTED_SERVICE
                        }
                    } else {
                        MainState.EV.WAIT_GIGYA_AUTH
                    }
                } else {
                    // Connected but with umsCheckDi not "Y": the register button then requests UMS
                    // parameters instead of a token.
                    MainState.EV.WAIT_PAIRING
                }
            } else {
                MainState.EV.NOT_CONNECTED
            }
        } else {
            MainState.NOT_REGISTERED
        }

        // Resets to a neutral layout before the state branch. The same views are reused whenever
        // the vehicle or state changes, so without this reset the layers of the previous state
        // would stay visible.
        rootView.findViewById<ImageView>(ViewIds.idMycarIconPlug).visibility = View.GONE
        rootView.findViewById<ConstraintLayout>(ViewIds.main_connected_standby_layer_ev).visibility = View.GONE
        rootView.findViewById<LinearLayout>(ViewIds.main_connected_off_layer_ev).visibility = View.GONE
        rootView.findViewById<ConstraintLayout>(ViewIds.main_connected_on_layer_ev).visibility = View.GONE
        rootView.findViewById<ConstraintLayout>(ViewIds.main_connected_on_right_layer_ev).visibility = View.GONE
        rootView.findViewById<LinearLayout>(ViewIds.main_connected_mode_layer_ev).visibility = View.GONE
        rootView.findViewById<LinearLayout>(ViewIds.idMyCarRegistLayer_ev).visibility = View.GONE
        rootView.findViewById<ConstraintLayout>(ViewIds.idLayoutDashboard_ev).visibility = View.GONE
        rootView.findViewById<LinearLayout>(ViewIds.idMyCarBottomLayer_ev).visibility = View.GONE
        rootView.findViewById<LinearLayout>(ViewIds.idMyCarReserveOutDashboardLayer_ev).visibility = View.GONE
        rootView.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenuDistance_ev).visibility = View.GONE

        rootView.findViewById<ImageView>(ViewIds.idModifyMileage_ev).visibility = View.VISIBLE
        rootView.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenu07_ev).visibility = View.VISIBLE
        rootView.findViewById<ImageView>(ViewIds.menu).visibility = View.VISIBLE
        rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottomEv0101).visibility = View.GONE
        rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottomEv0102).visibility = View.GONE
        rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottomEv0201).visibility = View.GONE
        rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottomEv0202).visibility = View.GONE
        // The arrows use INVISIBLE so they keep their space in the row.
        rootView.findViewById<ImageView>(ViewIds.idMyCarBottomMenuEvArrow01).visibility = View.INVISIBLE
        rootView.findViewById<ImageView>(ViewIds.idMyCarBottomMenuEvArrow02).visibility = View.INVISIBLE

        rootView.findViewById<LinearLayout>(ViewIds.idMyCarTextLayerBottom02).visibility = View.GONE
        rootView.findViewById<LinearLayout>(ViewIds.idMyCarTextLayerBottom03).visibility = View.GONE
        rootView.findViewById<LinearLayout>(ViewIds.idMyCarTextLayerBottom04).visibility = View.GONE
        rootView.findViewById<LinearLayout>(ViewIds.idMyCarTextLayerBottom06).visibility = View.GONE
        rootView.findViewById<LinearLayout>(ViewIds.idMyCarTextLayerBottom07).visibility = View.GONE

        rootView.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenuEv01_ev).visibility = View.VISIBLE
        rootView.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenuEv02_ev).visibility = View.VISIBLE

        rootView.findViewById<View>(ViewIds.idMyCarViewEmptyLayer).visibility = View.GONE
        when (vehicleState) {
            // Not yet approved: only the standby layer with the vin and an empty-state overlay
            // show, with no menu and no EV bottom items.
            MainState.NOT_REGISTERED -> {
                rootView.findViewById<ConstraintLayout>(ViewIds.main_connected_standby_layer_ev).visibility = View.VISIBLE
                rootView.findViewById<BaseTextView>(ViewIds.idTextStandByVin_ev).setText(
                    getString(R.string.label_main_car_standby_vin, data.vin))
                rootView.findViewById<View>(ViewIds.idMyCarViewEmptyLayer).visibility = View.VISIBLE
                rootView.findViewById<ImageView>(ViewIds.menu).visibility = View.GONE

                rootView.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenuEv01_ev).visibility = View.GONE
                rootView.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenuEv02_ev).visibility = View.GONE
                Analytics.logEvent("mycar/owner/waitApproval", "MyCar")
            }

            // No connected service: the bottom and reserve layers and the distance item show, and
            // the charge and climate items are removed.
            MainState.EV.NOT_CONNECTED -> {
                rootView.findViewById<LinearLayout>(ViewIds.idMyCarBottomLayer_ev).visibility = View.VISIBLE
                rootView.findViewById<LinearLayout>(ViewIds.idMyCarReserveOutDashboardLayer_ev).visibility = View.VISIBLE
                rootView.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenuDistance_ev).visibility = View.VISIBLE

                rootView.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenuEv01_ev).visibility = View.GONE
                rootView.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenuEv02_ev).visibility = View.GONE
                Analytics.logEvent("mycar/notConnect", "MyCar")
            }

            // Shared car: like NOT_CONNECTED, but mileage editing, the sharer menu item and the
            // top menu are removed as well.
            MainState.EV.NOT_CONNECTED_SHARED -> {
                rootView.findViewById<LinearLayout>(ViewIds.idMyCarBottomLayer_ev).visibility = View.VISIBLE
                rootView.findViewById<LinearLayout>(ViewIds.idMyCarReserveOutDashboardLayer_ev).visibility = View.VISIBLE
                rootView.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenuDistance_ev).visibility = View.VISIBLE
                rootView.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenuEv01_ev).visibility = View.GONE
                rootView.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenuEv02_ev).visibility = View.GONE
                rootView.findViewById<ImageView>(ViewIds.idModifyMileage_ev).visibility = View.INVISIBLE
                rootView.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenu07_ev).visibility = View.GONE
                rootView.findViewById<ImageView>(ViewIds.menu).visibility = View.GONE
                Analytics.logEvent("mycar/owner/sharedCar", "MyCar")
            }

            // The three registered-but-no-remote states share one mode layer; the inner when only
            // swaps its title, content and analytics event.
            MainState.EV.PRIVACY_REGISTERED, MainState.EV.PBO_REGISTERED, MainState.EV.ONLY_REGISTERED -> {
                rootView.findViewById<LinearLayout>(ViewIds.main_connected_mode_layer_ev).visibility = View.VISIBLE
                when (vehicleState) {
                    MainState.EV.PRIVACY_REGISTERED -> {
                        rootView.findViewById<BaseTextView>(ViewIds.main_connected_mode_title_ev).setText(getString(R.string.label_main_privacy_title))
                        rootView.findViewById<BaseTextView>(ViewIds.main_connected_mode_content_ev).setText(getString(R.string.label_main_privacy_content))
                        Analytics.logEvent("mycar/owner/privacyMode", "MyCar")
                    }

                    MainState.EV.PBO_REGISTERED -> {
                        rootView.findViewById<BaseTextView>(ViewIds.main_connected_mode_title_ev).setText(getString(R.string.label_main_pbo_title))
                        rootView.findViewById<BaseTextView>(ViewIds.main_connected_mode_content_ev).setText(getString(R.string.label_main_pbo_content))
                        Analytics.logEvent("mycar/owner/pboMode", "MyCar")
                    }

                    MainState.EV.ONLY_REGISTERED -> {
                        rootView.findViewById<BaseTextView>(ViewIds.main_connected_mode_title_ev).setText(getString(R.string.label_main_no_service_title))
                        rootView.findViewById<BaseTextView>(ViewIds.main_connected_mode_content_ev).setText(getString(R.string.label_main_no_service_content))
                        Analytics.logEvent("mycar/noServices", "MyCar")
                    }
                }

                rootView.findViewById<LinearLayout>(ViewIds.idMyCarBottomLayer_ev).visibility = View.VISIBLE
                rootView.findViewById<LinearLayout>(ViewIds.idMyCarReserveOutDashboardLayer_ev).visibility = View.VISIBLE
            }

            // Both waiting states show the register layer and a dashboard whose values are all
            // "--". Only WAIT_GIGYA_AUTH shows the re-register text, whose click opens
            // GigyaEmailDialog.
            MainState.EV.WAIT_GIGYA_AUTH, MainState.EV.WAIT_PAIRING -> {
                rootView.findViewById<LinearLayout>(ViewIds.idMyCarRegistLayer_ev).visibility = View.VISIBLE
                if (vehicleState == MainState.EV.WAIT_PAIRING) {
                    rootView.findViewById<BaseTextView>(ViewIds.idMyCarRegistContent_ev).text = getString(R.string.label_mycar_regist_content02)

                    rootView.findViewById<BaseTextView>(ViewIds.idMyCarRegistBtnText_ev).text = getString(R.string.label_mycar_regist_btn02)
                    rootView.findViewById<ConstraintLayout>(ViewIds.idMyCarRegistBtn_ev).setBackground(activity!!.getDrawable(R.drawable.selector_btn_medium_round_yellow_fill))
                    rootView.findViewById<BaseTextView>(ViewIds.idMyCarReRegistBtnText_ev).visibility = View.GONE
                    Analytics.logEvent("mycar/owner/evBeforeConnect", "MyCar")
                }
                else {
                    rootView.findViewById<BaseTextView>(ViewIds.idMyCarRegistContent_ev).text = getString(R.string.label_mycar_regist_content01)
                    rootView.findViewById<BaseTextView>(ViewIds.idMyCarRegistBtnText_ev).text = getString(R.string.label_mycar_regist_btn0102)
                    rootView.findViewById<ConstraintLayout>(ViewIds.idMyCarRegistBtn_ev).setBackground(activity!!.getDrawable(R.drawable.selector_btn_medium_round_yellow_fill))
                    rootView.findViewById<BaseTextView>(ViewIds.idMyCarReRegistBtnText_ev).visibility = View.VISIBLE
                    Analytics.logEvent("mycar/owner/evCompleteConnect", "MyCar")
                }
                rootView.findViewById<ConstraintLayout>(ViewIds.idLayoutDashboard_ev).visibility = View.VISIBLE
                rootView.findViewById<LinearLayout>(ViewIds.idMyCarBottomLayer_ev).visibility = View.VISIBLE
                rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBatteryValue_ev).setText("--")
                rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBatteryValue_ev_big).setText("--")
                rootView.findViewById<BaseTextView>(ViewIds.main_text_fuel_autonomy_ev).setText("--")
                rootView.findViewById<BaseTextView>(ViewIds.main_text_total_mileage_ev).setText("--")
            }

            // REMOTE_NOT_STARTED_SERVICE disables the charge and climate items and blanks the
            // values. REMOTE_SERVICE loads the remote-on motion scene, enables both items with
            // their schedule text, and draws the plug, charging and battery state. Both states ask
            // the presenter for cockpit data by vin.
            MainState.EV.REMOTE_NOT_STARTED_SERVICE, MainState.EV.REMOTE_SERVICE -> {
                if (vehicleState == MainState.EV.REMOTE_NOT_STARTED_SERVICE) {
                    rootView.findViewById<LinearLayout>(ViewIds.main_connected_off_layer_ev).visibility = View.VISIBLE
                    rootView.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenuEv01_ev).setEnabled(false)
                    rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottomEv0101).setText(getString(R.string.label_mycar_bottom_menu_no_remote))
                    rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottomEv0101).visibility = View.VISIBLE
                    rootView.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenuEv02_ev).setEnabled(false)
                    rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottomEv0201).setText(getString(R.string.label_mycar_bottom_menu_no_remote))
                    rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottomEv0201).visibility = View.VISIBLE
                    rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBatteryValue_ev).setText("--")
                    rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBatteryValue_ev_big).setText("--")
                    rootView.findViewById<BaseTextView>(ViewIds.main_text_fuel_autonomy_ev).setText("--")
                    rootView.findViewById<BaseTextView>(ViewIds.main_text_total_mileage_ev).setText("--")
                    Analytics.logEvent("mycar/owner/evBeforeApply", "MyCar")

                } else {
                    rootView.findViewById<CollapsibleToolbar>(ViewIds.collapsibleToolbar).loadLayoutDescription(R.xml.main_top_motion_ev_remote_on)
                    rootView.findViewById<CollapsibleToolbar>(ViewIds.collapsibleToolbar).setTransition(R.id.start2, R.id.end2)
                    rootView.findViewById<ConstraintLayout>(ViewIds.main_connected_on_layer_ev).visibility = View.VISIBLE
                    rootView.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenuEv01_ev).setEnabled(true)
                    rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottomEv0101).visibility = View.VISIBLE
                    rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottomEv0102).visibility = View.VISIBLE
                    rootView.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenuEv02_ev).setEnabled(true)
                    rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottomEv0201).visibility = View.VISIBLE
                    rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottomEv0202).visibility = View.VISIBLE
                    rootView.findViewById<ImageView>(ViewIds.idMyCarBottomMenuEvArrow01).visibility = View.VISIBLE
                    rootView.findViewById<ImageView>(ViewIds.idMyCarBottomMenuEvArrow02).visibility = View.VISIBLE
                    rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottomEv0101).setText(getString(R.string.label_mycar_bottom_menu_charge01))
                    rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottomEv0102).setText(data.nearestChargeSchedule)

                    rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottomEv0201).setText(getString(R.string.label_mycar_bottom_menu_charge02))
                    rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottomEv0202).setText(data.nearestHvacSchedule)

                    rootView.findViewById<ConstraintLayout>(ViewIds.main_connected_on_layer_ev).visibility = View.VISIBLE
                    rootView.findViewById<ImageView>(ViewIds.idMycarIconPlug).visibility = View.VISIBLE
                    // With no batteryStatus the plug icon stays visible with its layout
                    // background, and the battery and autonomy views keep the text they already
                    // had.
                    if (data.batteryStatus != null) {
                        if (data.batteryStatus!!.plugStatus == 1) {
                            rootView.findViewById<ImageView>(ViewIds.idMycarIconPlug)
                                .setBackground(activity!!.getDrawable(2131231229))
                        } else {
                            rootView.findViewById<ImageView>(ViewIds.idMycarIconPlug)
                                .setBackground(activity!!.getDrawable(2131231230))
                        }

                        // chargingStatus 1 shows the charging label in the accent color and draws
                        // both battery views as charging. Any other value shows the idle label,
                        // with the button image chosen by plugStatus.
                        if (data.batteryStatus!!.chargingStatus == 1) {
                            rootView.findViewById<ImageView>(ViewIds.idMyCarBtnCharge_ev).setImageResource(2131231220)

                            rootView.findViewById<BaseTextView>(ViewIds.idMyCarTxtCharge_ev).text = getString(R.string.label_mycar_ev_charge02)
                            rootView.findViewById<BaseTextView>(ViewIds.idMyCarTxtCharge_ev)
                                .setTextColor(ResourcesCompat.getColor(resources, R.color.color_36a9e0, null))
                            rootView.findViewById<BatteryView>(ViewIds.dashboardBatteryView).setBatteryLevel(data.batteryStatus!!.batteryLevel, true)
                            rootView.findViewById<BatteryView>(ViewIds.batteryView).setBatteryLevel(data.batteryStatus!!.batteryLevel, true)
                        } else {
                            if (data.batteryStatus!!.plugStatus == 1) {
                                rootView.findViewById<ImageView>(ViewIds.idMyCarBtnCharge_ev).setImageResource(2131231219)
                            } else {
                                rootView.findViewById<ImageView>(ViewIds.idMyCarBtnCharge_ev).setImageResource(2131231221)
                            }
                            rootView.findViewById<BaseTextView>(ViewIds.idMyCarTxtCharge_ev).text = getString(R.string.label_mycar_ev_charge01)
                            rootView.findViewById<BaseTextView>(ViewIds.idMyCarTxtCharge_ev).setTextColor(ResourcesCompat.getColor(resources, R.color.color_666666, null))
                            rootView.findViewById<BatteryView>(ViewIds.dashboardBatteryView).setBatteryLevel(data.batteryStatus!!.batteryLevel, false)
                            rootView.findViewById<BatteryView>(ViewIds.batteryView).setBatteryLevel(data.batteryStatus!!.batteryLevel, false)
                        }
                        // The threshold applies to batteryAutonomy, not to the level. Example:
                        // autonomy 51 with level 40 shows "40%" and "51km"; autonomy 50 shows "--"
                        // everywhere and draws both battery views at 0.
                        if (data.batteryStatus!!.batteryAutonomy > 50) {
                            rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBatteryValue_ev).text = data.batteryStatus!!.batteryLevel.toString() + "%"
                            rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBatteryValue_ev_big).text = data.batteryStatus!!.batteryLevel.toString() + "%"
                            rootView.findViewById<BaseTextView>(ViewIds.main_text_fuel_autonomy_ev).text = data.batteryStatus!!.batteryAutonomy.toString() + "km"
                        } else {
                            rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBatteryValue_ev).text = "--"
                            rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBatteryValue_ev_big).text = "--"
                            rootView.findViewById<BaseTextView>(ViewIds.main_text_fuel_autonomy_ev).text = "--"
                            rootView.findViewById<BatteryView>(ViewIds.dashboardBatteryView).setBatteryLevel(0, false)
                            rootView.findViewById<BatteryView>(ViewIds.batteryView).setBatteryLevel(0, false)
                        }
                    }
                    Analytics.logEvent("mycar/owner/evAfterApply", "MyCar")
                }
                rootView.findViewById<ConstraintLayout>(ViewIds.idLayoutDashboard_ev).visibility = View.VISIBLE
                rootView.findViewById<LinearLayout>(ViewIds.idMyCarBottomLayer_ev).visibility = View.VISIBLE
                mainPresenter.loadCockpit(data.vin)
            }

            else -> {}
        }
        // The repair summary runs for every state and requires repairInfo to be non-null. Lines
        // hidden by the reset above appear only for positive counts or non-empty dates, and counts
        // get a Korean unit suffix; for example, consumeCnt 3 becomes "3항목".
        if (data.repairInfo!!.consumeCnt > 0) {
            rootView.findViewById<LinearLayout>(ViewIds.idMyCarTextLayerBottom02).visibility = View.VISIBLE
            rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottom02).text = data.repairInfo!!.consumeCnt.toString() + "항목"
        }

        if (!data.repairInfo!!.lastestRepairDate.isNullOrEmpty()) {
            rootView.findViewById<LinearLayout>(ViewIds.idMyCarTextLayerBottom03).visibility = View.VISIBLE
            rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottom03).text = data.repairInfo!!.lastestRepairDate.toString()
        }

        if (!data.repairInfo!!.reserveDate.isNullOrEmpty()) {
            rootView.findViewById<LinearLayout>(ViewIds.idMyCarTextLayerBottom04).visibility = View.VISIBLE
            rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottom04).text = data.repairInfo!!.reserveDate.toString()
        }

        if (data.repairInfo!!.recallCount > 0) {
            rootView.findViewById<LinearLayout>(ViewIds.idMyCarTextLayerBottom06).visibility = View.VISIBLE
            rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottom06).text = data.repairInfo!!.recallCount.toString() + "건"
        }

        // Example: three share drivers show "<name>님 외 " plus "2명", the count minus the named
        // driver. Exactly one shows only the name and leaves the count view's text unchanged.
        if (data.repairInfo!!.shareDriverTotalCount > 0) {
            rootView.findViewById<LinearLayout>(ViewIds.idMyCarTextLayerBottom07).visibility = View.VISIBLE
            if (data.repairInfo!!.shareDriverTotalCount == 1) {
                rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottom07Name).text = data.repairInfo!!.shareDriverRepresentName + "님"
            } else {
                rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottom07Name).text = data.repairInfo!!.shareDriverRepresentName + "님 외 "
                rootView.findViewById<BaseTextView>(ViewIds.idMyCarTextBottom07Count).text = (data.repairInfo!!.shareDriverTotalCount - 1).toString() + "명"
            }
        }
    }

    /**
     * Chooses between the plain car picture and the masked profile picture. With a null or empty
     * profileImgUrl the vehicle URL goes into idImgCar; otherwise the profile URL goes into
     * idImgMaskedCar with center-crop and mask transformations. Nothing loads when vehicleImgUrl
     * is null or empty, even if a profile image exists.
     */
    fun loadCarImage(vehiclesData: VehiclesData.Data) {
        var targetUrl = vehiclesData.vehicleImgUrl
        // 프로필 이미지가 없으면 차량 이미지, 있으면 마스크 처리된 프로필 이미지를 보여준다
        val isCarImage = vehiclesData.profileImgUrl == null || vehiclesData.profileImgUrl == ""

        if (targetUrl != null && targetUrl != "") {
            val imageView: ImageView
            if (isCarImage) {
                imageView = rootView.findViewById(ViewIds.idImgCar)
            } else {
                imageView = rootView.findViewById(ViewIds.idImgMaskedCar)
                targetUrl = vehiclesData.profileImgUrl
            }
            // The load is posted 500 ms later on the image view, so it reads vehicleState and
            // context at run time and needs the fragment to still have a context then.
            imageView.postDelayed({

                val glide = Glide.with(context!!).load(targetUrl)

                glide
                    .thumbnail(Glide.with(context!!).load(2131231427))
                // The two image views switch visibility together, so only the chosen one shows.
                if (isCarImage) {
                    rootView.findViewById<ImageView>(ViewIds.idImgCar).visibility = View.VISIBLE
                    rootView.findViewById<ImageView>(ViewIds.idImgMaskedCar).visibility = View.INVISIBLE
                } else {
                    glide.apply(
                        RequestOptions.bitmapTransform(
                            MultiTransformation(com.bumptech.glide.load.resource.bitmap.CenterCrop(), MaskTransformation(R.drawable.photo_mask))
                        )
                    )
                    rootView.findViewById<ImageView>(ViewIds.idImgCar).visibility = View.INVISIBLE
                    rootView.findViewById<ImageView>(ViewIds.idImgMaskedCar).visibility = View.VISIBLE
                }

                // In REMOTE_SERVICE the request is sized to the remote-layout car width and the
                // app bar's maximum height.
                if (vehicleState == MainState.EV.REMOTE_SERVICE) {
                    glide.apply(
                        RequestOptions.overrideOf(resources.getDimensionPixelSize(R.dimen.ev_remote_ok_id_car_width), resources.getDimensionPixelSize(R.dimen.app_bar_car_max_height))
                    )
                }
                glide.into(imageView)

            }, 500L)
        }
    }

    /**
     * Ignores anything but RESULT_OK, then dispatches by request code: 1000 for the vehicle list,
     * 1001, 1002 and 1005 reload the vehicle, and 1003 shows the remote result message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        Logger.logDebug("onActivityResult")
        super.onActivityResult(requestCode, resultCode, intent)

        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            1000 -> {

                // With no intent, resultType is null rather than -1. A present intent without the
                // extra yields -1.
                val resultType = intent?.getIntExtra("vehiclesResultType", -1)
                Logger.logDebug("resultType : $resultType")

                // 7000 only scrolls to the top and keeps the current vehicle.
                if (resultType != null && resultType == 7000) {
                    scrollToTop()
                } else {
                    val vehiclesSelectedData = intent?.getSerializableExtra("vehiclesSelectedData") as? VehiclesData.Data
                    val umsData = (intent?.getSerializableExtra("vehiclesResultData") as? VehiclesData.Data)
                    // regno comes from the separate vehiclesResultData extra and is "" when that
                    // extra is missing.
                    val regno = if (umsData != null) umsData.vehicRegno else ""
                    if (vehiclesSelectedData != null) {
                        // Example: resultType -1 with an EV only redraws it; with a non-EV,
                        // MainActivity switches to MAIN after the redraw. 7004 shows the
                        // add-request prompt, then redraws an EV or switches a non-EV to MAIN.
                        when (resultType) {
                            -1 -> {
                                onVehiclesLoaded(vehiclesSelectedData)
                                if (("Y" == vehiclesSelectedData.hasElecEngine).not())
                                    (activity as MainActivity).showScreen(MainScreen.MAIN)
                            }

                            7004 -> {
                                showUpdatePrompt(getString(R.string.label_main_car_add_request), false)
                                if ("Y" == vehiclesSelectedData.hasElecEngine) onVehiclesLoaded(vehiclesSelectedData)
                                else (activity as MainActivity).showScreen(MainScreen.MAIN)
                            }

                            else -> {
                                // Every other code in this branch, including unknown ones, ends by
                                // redrawing the selected vehicle after its prompt.
                                when (resultType) {
                                    7001 -> showEmptyState()
                                    7002 -> {
                                        showDeleteDone(regno)
                                        if (("Y" == vehiclesSelectedData.hasElecEngine).not())
                                            (activity as MainActivity).showScreen(MainScreen.MAIN)
                                        else onVehiclesLoaded(vehiclesSelectedData)
                                    }
                                    7003 -> showUnpairingDone(regno)
                                }
                                onVehiclesLoaded(vehiclesSelectedData)
                            }
                        }
                    } else {
                        // Without a selected vehicle the prompt still shows, and the screen then
                        // falls to MAIN_NO_CAR through onVehiclesLoaded(null). Example: an OK
                        // result with no intent has a null resultType and a null vehicle, so only
                        // MAIN_NO_CAR follows.
                        when (resultType) {
                            7001 -> showEmptyState()
                            7002 -> showDeleteDone(regno)
                            7003 -> showUnpairingDone(regno)
                        }

                        onVehiclesLoaded(null)
                    }
                }
            }

            1001, 1002, 1005 -> {
                // Mileage edit, connect flow and UMS popup all end in the same reload by the
                // stored vin.
                requestCarInfo()
            }

            1003 -> {
                // An OK result from RemoteActivity must carry intentCurrentRemote; the message is
                // shown as a non-error alert.
                val message = intent!!.getStringExtra("intentCurrentRemote")
                SnackbarHelper.showAlertLayerMessage(activity!!, activity!!.findViewById<FrameLayout>(ViewIds.idMainLayout), message!!, false)
            }
        }
    }

    /**
     * Order matters: the presenter and rootView are set before bindClickListeners, which can
     * already draw the stored vehicle and call the presenter. The layout is inflated without
     * attaching it to container, as a fragment view must be.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainPresenter = MainPresenter(this, activity!!.application)
        rootView = inflater.inflate(R.layout.activity_main_contraint_ev_layout, container, false)
        bindClickListeners(rootView)
        return rootView

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called when the host shows or hides this fragment. On show, the screen is redrawn from the
     * stored vehicle, so changes written to preferences while it was hidden appear.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (hidden.not()) {
            activity?.let {
                onVehiclesLoaded(SessionManager.getAppPref(it).vehiclesData)
            }
        }
    }

    /**
     * Codes passed to RemoteActivity as the target extra. Only their values matter, not the order
     * of declaration.
     */
    private object TargetRemote {
        const val UNLOCK = 1002
        const val LIGHT = 1004
        const val HORN = 1003
        const val LOCK = 1001
        const val LIGHT_HORN = 1005
    }

    /**
     * State codes held in vehicleState and compared by value, so each code must stay unique.
     * NOT_REGISTERED is also the initial value of vehicleState.
     */
    private object MainState {
        const val NOT_REGISTERED = 5001

        object EV {
            const val WAIT_PAIRING = 5002
            const val WAIT_GIGYA_AUTH = 5003
            const val REMOTE_NOT_STARTED_SERVICE = 5004
            const val REMOTE_SERVICE = 5005
            const val PRIVACY_REGISTERED = 5006
            const val PBO_REGISTERED = 5007
            const val ONLY_REGISTERED = 5008
            const val NOT_CONNECTED = 5010
            const val NOT_CONNECTED_SHARED = 5020
        }
    }
}
