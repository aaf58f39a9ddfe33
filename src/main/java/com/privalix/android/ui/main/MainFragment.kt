/*
 * Runs the main vehicle screen. It reads the vehicle stored in the session preferences, works out
 * a connection state from that vehicle's flags, shows the layers for that state, and routes taps
 * to activities, dialogs or presenter calls. onCreateView must run first: it creates the
 * presenter, inflates parentView and calls setupViews, and nearly every other method dereferences
 * parentView. MainPresenter answers through the MainView callbacks (onVehiclesLoaded,
 * onCockpitLoaded, onBannersLoaded, onLoginLoaded, onUmsLoaded), and those callbacks fill the
 * views. Activities started for a result report back through onActivityResult, keyed by request
 * codes 1000 to 1005. The presenter and currentVehicle live in the companion object, so all
 * instances share them and the nested pager adapter shares them too.
 */
package com.privalix.android.ui.main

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
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import androidx.transition.TransitionManager

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.g.ServerConfig
import com.privalix.android.logging.Logger
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.ui.helpers.SnackbarHelper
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
import com.privalix.android.ui.engine.EngineActivity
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
import java.util.Locale

/**
 * Implements MainView so that MainPresenter can push loaded data and prompts back into this
 * screen.
 */
class MainFragment : Fragment(), MainView {

	/**
	 * Root of the inflated layout, set in onCreateView. Most methods use it with !!, so they throw
	 * if called before the view exists.
	 */
	private var parentView: View?=null

	/**
	 * Created in setupViews from the fragment's context and reused for the vehicle, profile and
	 * banner images. onDestroyView clears its requests.
	 */
	lateinit var glide : RequestManager
	/**
	 * One listener serves every button registered in setupViews and branches on the tapped view's
	 * id. Branches that only build an intent leave it for the single startActivity at the end.
	 * Branches that start an activity for a result, open a dialog or call the presenter leave
	 * intent null.
	 */
	private val clickListener = object: View.OnClickListener {

		override fun onClick(target: View) {
			var intent: Intent?=null
			when(target.id) {
				R.id.idClickEventView ->{
					// Posting to the app bar reads the toolbar state after pending layout. If the
					// toolbar is expanded, the bar is collapsed and a second post opens the
					// vehicle list after that collapse request is queued.
					getActivity()!!.findViewById<AppBarLayout>(ViewIds.appBarLayout).post{
						if (requireView().findViewById<CollapsibleToolbar>(ViewIds.collapsibleToolbar).isExpanded()) {
							getActivity()!!.findViewById<AppBarLayout>(ViewIds.appBarLayout).setExpanded(false)
							getActivity()!!.findViewById<AppBarLayout>(ViewIds.appBarLayout).post{
								startVehicleList()
							}
						}else{

							startVehicleList()
						}
					}
				}
				R.id.idMyCarBtnMenual -> {
					intent = Intent(getActivity(), FullLayerPopupActivity::class.java)
					intent.putExtra("FRAGMENT", "manualList")
				}
				R.id.idMyCarBtnServiceInDashboard, R.id.idMyCarBtnServiceOutDashboard-> {
					val newsIntent = Intent(getContext(), WebPopupActivity::class.java)
					newsIntent.putExtra("url", Analytics.buildUrl(Analytics.newsLetterPath()))
					newsIntent.putExtra("title", getString(R.string.label_news_letter))
					startActivity(newsIntent)
					Analytics.logEvent( "/notice/list", "angelcenter")
				}
				R.id.idMyCarBtnReserveInDashboard,R.id.idMyCarBtnReserveOutDashboard -> {
					intent = Intent(getActivity(), MaintenanceActivity::class.java)
				}
				R.id.idMyCarRegistBtn -> {
					// connectState is 5002 only when updateVehicleState found umsCheckDi not "Y".
					// Then the stored VIN's UMS parameters are requested, and onUmsLoaded opens
					// the web form. Every other state refreshes the auth token, and onLoginLoaded
					// handles the reply.
					if (connectState == 5002) {
						presenter.loadUmsParams( SessionManager.getAppPref(getActivity()!!).vehiclesData!!.vin )
					}else{

						presenter.updateAuthToken()
					}
				}
				R.id.idMyCarReRegistBtnText -> {
					// The dialog's callback is empty, so nothing here reacts when it closes.
					GigyaEmailDialog(getActivity()!!, getActivity()!!.application) { }
				}
				R.id.idMyCarBtnOwin -> {
					// Runs only when a vehicle is stored. The presenter is told about the
					// selection, and the browser opens only when the vehicle's owin data carries a
					// link.
					SessionManager.getAppPref(getActivity()!!).vehiclesData?.apply{
						presenter.loadOwinSelect()
						val owinLink = owin.owinLink
						if (owinLink!=null){
							getActivity()?.apply{
								SnackbarHelper.openBrowser(this, owinLink)
							}
						}
					}
				}
				R.id.idMyCarBottomMenu01 -> {
					intent = Intent(getActivity(), FullLayerPopupActivity::class.java)
					intent.putExtra("FRAGMENT", "vehicleInfo")
				}
				R.id.idMyCarBottomMenu02 -> {
					intent = Intent(getContext(), WebPopupActivity::class.java)
					intent.putExtra("webTitleType", 1)
					intent.putExtra("url", Analytics.buildUrl(Analytics.expendablesPath()))
					intent.putExtra("title", getString(R.string.label_expendables_management))
				}
				R.id.idMyCarBottomMenu03 -> {
					intent = Intent(getActivity(), MaintenanceListActivity::class.java)
				}
				R.id.idMyCarBottomMenu04 -> {
					intent = Intent(getContext(), ReservationListActivity::class.java)
				}
				R.id.idMyCarBottomMenu05 -> {
					intent = Intent(getContext(), WebPopupActivity::class.java)
					intent.putExtra("title", getString(R.string.label_web_category_periodic_inspection))
					intent.putExtra("url",Analytics.buildUrl(Analytics.periodicInspectionPath()))
				}
				R.id.idMyCarBottomMenu06 -> {
					intent = Intent(getContext(), WebPopupActivity::class.java)
					intent.putExtra("webTitleType", 1)
					intent.putExtra("url",Analytics.buildUrl(Analytics.recallNoticePath()))
					intent.putExtra("title", getString(R.string.label_recall_notice))
				}
				R.id.idMyCarBottomMenu07 -> {
					intent = Intent(getActivity(), VehicleSharerActivity::class.java)
				}
				R.id.idMyCarBtnReRegistPass->{
					intent = Intent(getContext(), PinCodeInitActivity::class.java)
				}
				R.id.idMyCarBtnFindCar ->{
					// The host must be MainActivity. The route planner receives the current
					// companion vehicle and a "findMyCar" marker in its arguments.
					Analytics.logEvent("remote/carplace", "RemoteAction")
					(getActivity() as MainActivity).showScreenWithArgs(MainScreen.ROUTE_PLANNER, Bundle().also
					{ it.putSerializable("vehicles", currentVehicle) ; it.putString("findMyCar", "findMyCar") })
				}

				R.id.idRfresh ->{
					refreshVehicleStatus()
				}

				R.id.idLayoutBtnCancel ->{
					// The fetch for the stored VIN runs only after the user confirms the cancel
					// message.
					ConfirmDialog(getActivity()!!, getString(R.string.label_main_car_cancel)){
						presenter.fetchVehicle(SessionManager.getAppPref(getActivity()!!).vehiclesData!!.vin)
					}
				}
				R.id.idModifyMileage ->{
					val mileageIntent = Intent(getActivity(), FullLayerPopupActivity::class.java)
					mileageIntent.putExtra("FRAGMENT", "modifyMileage")
					// Request 1001 comes back to onActivityResult, which refreshes the vehicle
					// status when the result is RESULT_OK.
					startActivityForResult(mileageIntent, 1001)
				}
				R.id.main_btn_connectcar ->{
					val connectIntent = Intent(getActivity(), ConnectCarActivity::class.java)
					// Request 1002 is refreshed the same way on RESULT_OK. sendRemoteCommand also
					// uses this code when OTP is not verified.
					startActivityForResult(connectIntent, 1002)
				}
				R.id.main_btn_door ->{
					// With a PIN set, the presenter loads the lock status and answers through
					// showWarning, which asks whether to lock or unlock. Without a PIN, PIN setup
					// opens instead.
					if ("Y" == SessionManager.getAppPref(getContext()!!).vehiclesData!!.pinSet) {
						presenter.loadLockStatus()
					}else{
						intent = Intent(getActivity(), PinCodeInitActivity::class.java)
					}
				}
				R.id.main_btn_light ->{
					Analytics.logEvent("remote/lighton", "RemoteAction")
					// The integer becomes the "target" extra that RemoteActivity receives, and it
					// is only sent after the PIN check in sendRemoteCommand.
					sendRemoteCommand(1004)
				}
				R.id.main_btn_horn ->{
					Analytics.logEvent("remote/horn", "RemoteAction")
					sendRemoteCommand(1003)
				}
				R.id.main_btn_hornlight ->{
					Analytics.logEvent("remote/llighthorn", "RemoteAction")
					sendRemoteCommand(1005)
				}
				R.id.idMyCarBtnAccessary -> {
					// The link opens only when a vehicle is stored; it does not depend on that
					// vehicle's data.
					if (SessionManager.getAppPref(getActivity()!!).vehiclesData !=null) {
						getActivity()?.apply {
							SnackbarHelper.openBrowser(this, Analytics.buildUrl(Analytics.accessoryPath()))
						}
					}
				}
				R.id.menu->{
					// The bottom menu belongs to the activity layout, not to this fragment's view.
					// The delayed transition animates the visibility change that follows, and
					// toggleBottomMenu hides the menu again.
					TransitionManager.beginDelayedTransition(getActivity()!!.findViewById<ConstraintLayout>(ViewIds.idLayoutBottomMenu))

					getActivity()!!
						.findViewById<ConstraintLayout>(ViewIds.idLayoutBottomMenu)
						.visibility = View.VISIBLE

					Analytics.logEvent("changeVehInfo/main", "ChangeVehInfo")
				}
				else -> {

				}
			}
			// Reached by every branch, but only branches that assigned intent start anything here.
			intent?.apply { startActivity(this) }
		}
	}

	/**
	 * Request 1000 is handled by the vehicle-list branch of onActivityResult. Zero enter and exit
	 * animations make the list appear without a transition.
	 */
	private fun startVehicleList(){
		startActivityForResult(Intent(getActivity(), MainVehiclesActivity::class.java), 1000)
		getActivity()!!.overridePendingTransition(0, 0)
	}

	/**
	 * Gate chain for remote commands. OTP verified and PIN set shows the PIN dialog, then
	 * RemoteActivity starts with the PIN and target under request 1003. PIN not set opens PIN
	 * setup. OTP not verified opens the connect flow under 1002. The stored vehicle must be
	 * non-null. The pager adapter also calls this method.
	 */
	private fun sendRemoteCommand(target : Int) {
		SessionManager.getAppPref(getContext()!!).vehiclesData!!.apply{
			if ("Y" == isOtpVerified) {
				if ("Y" == pinSet) {
					CheckPincodeDialog(getActivity() as MainActivity) { pin ->
						Analytics.logEvent("remote/initSrp", "RemoteControl")
						var sendCommandIntent:Intent = Intent(getActivity(), RemoteActivity::class.java)
						sendCommandIntent.putExtra("pinCode", pin)
						sendCommandIntent.putExtra("target", target)
						startActivityForResult(sendCommandIntent, 1003)
					}
				}else{
					startActivity(Intent(getActivity(), PinCodeInitActivity::class.java))
				}
			}else{
				startActivityForResult(Intent(getActivity(), ConnectCarActivity::class.java), 1002)
			}
		}

	}


	/**
	 * Holds the last state computed by updateVehicleState and starts at 5001 until the first
	 * update. The register button reads it to choose between UMS and token refresh.
	 */
	private var connectState : Int = 5001

	/**
	 * Shown as a non-error alert after a registration cancel result.
	 */
	override fun showEmptyState() {
		showUpdatePrompt(getString(R.string.label_main_car_cancel_done), false)
	}

	/**
	 * Only "unlocked" or "UNLOCKED" count as unlocked. In that case the dialog text and command
	 * are the lock ones (1001). Any other status gets the unlock text and command 1002.
	 */
	override fun showWarning(status:String) {
		ConfirmDialog(getActivity()!!, getString(if ("unlocked" == status || "UNLOCKED" == status) R.string.label_dialog_status_unlock else R.string.label_dialog_status_lock)){
			if ("unlocked" == status || "UNLOCKED" == status) {
				Analytics.logEvent("remote/doorlock", "RemoteAction")
				sendRemoteCommand(1001)
			}else{
				Analytics.logEvent("remote/dooropen", "RemoteAction")
				sendRemoteCommand(1002)
			}
		}
	}

	override fun hideLoading() {
		(getActivity() as BaseActivity).hideLoading()
	}

	/**
	 * Needs a BaseActivity host, like hideLoading and showToast.
	 */
	override fun showLoading()= (getActivity() as BaseActivity).showLoading()

	override fun showToast(msg: String) = (getActivity() as BaseActivity).showToast(msg)

	/**
	 * The engine screen receives the code unchanged as its "code" extra.
	 */
	override fun openEngine(code: String) {
		val intent = Intent(getActivity(), EngineActivity::class.java)
		intent.putExtra("code", code)
		startActivity(intent)
	}

	/**
	 * Called by onVehiclesLoaded and when the vehicle list returns 7000, so the user lands at the
	 * top with the app bar expanded.
	 */
	fun scrollToTop(){
		parentView!!.findViewById<AppBarLayout>(ViewIds.appBarLayout).setExpanded(true)
		parentView!!.findViewById<NestedScrollView>(ViewIds.mainScrollView).smoothScrollTo(0,0)
	}

	/**
	 * The banner reply arrives in onBannersLoaded.
	 */
	fun requestStatusUpdate() = presenter.loadBanner()

	fun refreshVehicleStatus(){
		// The VIN is null when no vehicle is stored, and it is passed to the presenter as is.
		presenter.loadVehicle(SessionManager.getAppPref(getActivity()!!).vehiclesData?.vin)
	}

	/**
	 * Called once from onCreateView. It binds Glide and registers the shared listener on every
	 * button that listener handles. It then sets the default footer layout: manual and accessory
	 * buttons 115dp from centre, owin button hidden. If the stored vehicle has owin.isOwin "Y", it
	 * switches to 230dp and 0 and shows the owin button. Finally it renders the vehicle through
	 * onVehiclesLoaded.
	 */
	fun setupViews(parent: View) {
		glide = Glide.with(getContext()!!)
		parent.findViewById<ConstraintLayout>(ViewIds.mainBackgroundLayout).setBackgroundResource(
			R.drawable.patterns_renault_01)
		parent.findViewById<View>(ViewIds.idClickEventView)
			.setOnClickListener(clickListener)
		parent.findViewById<ImageView>(ViewIds.main_btn_connectcar)
			.setOnClickListener(clickListener)
		parent.findViewById<ImageView>(ViewIds.main_btn_connectcar)
			.setOnClickListener(clickListener)
		parent.findViewById<ImageView>(ViewIds.main_btn_door)
			.setOnClickListener(clickListener)
		parent.findViewById<ImageView>(ViewIds.main_btn_hornlight)
			.setOnClickListener(clickListener)
		parent.findViewById<ImageView>(ViewIds.main_btn_light)
			.setOnClickListener(clickListener)
		parent.findViewById<ImageView>(ViewIds.main_btn_horn)
			.setOnClickListener(clickListener)
		parent.findViewById<ImageView>(ViewIds.idMyCarBtnReRegistPass)
			.setOnClickListener(clickListener)
		parent.findViewById<ImageView>(ViewIds.idMyCarBtnFindCar)
			.setOnClickListener(clickListener)
		parent.findViewById<ConstraintLayout>(ViewIds.idMyCarBtnReserveInDashboard)
			.setOnClickListener(clickListener)
		parent.findViewById<ConstraintLayout>(ViewIds.idMyCarBtnReserveOutDashboard)
			.setOnClickListener(clickListener)
		parent.findViewById<ConstraintLayout>(ViewIds.idMyCarBtnServiceInDashboard)
			.setOnClickListener(clickListener)
		parent.findViewById<ConstraintLayout>(ViewIds.idMyCarBtnServiceOutDashboard)
			.setOnClickListener(clickListener)
		parent.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenu01).setOnClickListener(clickListener)
		parent.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenu02).setOnClickListener(clickListener)
		parent.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenu03).setOnClickListener(clickListener)
		parent.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenu04).setOnClickListener(clickListener)
		parent.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenu05).setOnClickListener(clickListener)
		parent.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenu06).setOnClickListener(clickListener)
		parent.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenu07).setOnClickListener(clickListener)
		parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnMenual).setOnClickListener(clickListener)
		parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnAccessary).setOnClickListener(clickListener)
		parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnOwin).setOnClickListener(clickListener)
		parent.findViewById<ImageView>(ViewIds.idModifyMileage).setOnClickListener(clickListener)
		parent.findViewById<ImageView>(ViewIds.menu).setOnClickListener(clickListener)
		parent.findViewById<ImageView>(ViewIds.idRfresh).setOnClickListener(clickListener)
		parent.findViewById<ConstraintLayout>(ViewIds.idLayoutBtnCancel).setOnClickListener(clickListener)
		parent.findViewById<ConstraintLayout>(ViewIds.idMyCarRegistBtn).setOnClickListener(clickListener)
		parent.findViewById<BaseTextView>(ViewIds.idMyCarReRegistBtnText).setOnClickListener(clickListener)
		(parent.findViewById<ImageView>(ViewIds.idImgCar)).transitionName = "car"

		parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnMenual).run {
			val params = layoutParams as ConstraintLayout.LayoutParams
			params.rightMargin = DimensUtils.dpToPx(115)
			layoutParams = params
		}
		parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnAccessary).run {
			val params = layoutParams as ConstraintLayout.LayoutParams
			params.leftMargin = DimensUtils.dpToPx(115)
			layoutParams = params
		}
		parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnOwin).run {
			visibility = LinearLayout.GONE
		}
		// Skipped while detached. When no vehicle is stored, currentVehicle keeps its previous
		// companion value, and that value is what gets rendered.
		context?.let{ctx->
			SessionManager.getAppPref(ctx).vehiclesData?.apply{
				currentVehicle = this

				if (owin != null && "Y" == owin.isOwin) {
					parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnMenual).run {
						val params = layoutParams as ConstraintLayout.LayoutParams
						params.rightMargin = DimensUtils.dpToPx(230)
						layoutParams = params
					}
					parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnAccessary).run {
						val params = layoutParams as ConstraintLayout.LayoutParams
						params.leftMargin = 0
						layoutParams = params
					}
					parent.findViewById<LinearLayout>(ViewIds.idMyCarBtnOwin).run {
						visibility = LinearLayout.VISIBLE
					}
					// Asked only when the owin button is actually shown.
					presenter.loadOwinVisible()
				}
			}

			onVehiclesLoaded(currentVehicle)
		}

	}

	/**
	 * If the activity's bottom menu is visible, it is hidden. Otherwise control passes to
	 * SnackbarHelper.finishProcess with the host activity.
	 */
	fun toggleBottomMenu(){
		if (getActivity()!=null) {

			if(getActivity()!!.findViewById<ConstraintLayout>(ViewIds.idLayoutBottomMenu).visibility == View.VISIBLE) {
				(getActivity() as MainActivity).hideBottomMenu()
			}else{
				SnackbarHelper.finishProcess((getActivity() as MainActivity))
			}
		}
	}

	fun showVehicleDeleted(regNo :String){
		// regNo is placed into the formatted message; for example, "12A3456" fills the string's
		// argument.
		showUpdatePrompt(getString(R.string.label_main_car_delete_done, regNo), false)
	}

	fun showVehicleUnpaired(regNo :String){
		showUpdatePrompt(getString(R.string.label_main_car_unpairing_done, regNo), false)
	}

	/**
	 * Re-renders from the session copy. Nothing happens when the fragment is detached.
	 */
	fun reloadVehicle() {
		getActivity()?.let {
			onVehiclesLoaded(SessionManager.getAppPref(it).vehiclesData)
		}
	}

	/**
	 * Maps the vehicle's flags to one state code and then builds the layout for it. Any isApproval
	 * other than "2" gives 5001. Otherwise: shared car gives 5020, not connected gives 5010,
	 * umsCheckDi not "Y" gives 5002, and the stored gigyaVerified not "Y" gives 5003. Then pbo "N"
	 * gives 5007, privacy mode gives 5006, OTP not verified gives 5004, empty services gives 5008,
	 * and anything else gives 5005. Example: approved, own car, connected, all checks "Y", pbo
	 * "Y", privacy "N", OTP "Y", services [] gives 5008.
	 */
	fun updateVehicleState(data: VehiclesData.Data){

		val requestType = if (data.isApproval!=null && "2" == data.isApproval) {
			if ("Y" == data.isSharedCar) {
				5020
			}else{
				if ( "Y" == data.isConnectedCar ) {
					if ( "Y" == data.umsCheckDi) {
						// This flag comes from the session preferences, not from the vehicle data,
						// so onLoginLoaded's refresh can move a vehicle out of 5003.
						if ( "Y" == SessionManager.getAppPref(getContext()!!).gigyaVerified) {
							if ( "N" == data.pbo) {
								5007
							}else{
								if ( "Y" == data.isPrivacyMode) {
									5006
								}else{
									if ( "Y" == data.isOtpVerified) {
										if (data.services.isNullOrEmpty()){
											5008
										}else{
											5005
										}
									}else{
										5004
									}
								}
							}
						}else{
							5003
						}
					}else{
						5002
					}
				}else{
					5010
				}
			}
		}else{
			5001
		}

		// Stored before rendering, so the register button and the block for shared or unconnected
		// cars below see the new state.
		connectState = requestType

		// Every state-dependent layer and row is hidden, and the per-vehicle controls are reset,
		// before the state switch. Each call then starts from the same baseline, and nothing from
		// the previous vehicle or state stays on screen.
		parentView!!.findViewById<ConstraintLayout>(ViewIds.main_connected_standby_layer).visibility = ConstraintLayout.GONE
		parentView!!.findViewById<ConstraintLayout>(ViewIds.main_connected_off_layer).visibility = ConstraintLayout.GONE
		parentView!!.findViewById<ConstraintLayout>(ViewIds.main_connected_on_layer).visibility = ConstraintLayout.GONE
		parentView!!.findViewById<LinearLayout>(ViewIds.main_connected_mode_layer).visibility = LinearLayout.GONE

		parentView!!.findViewById<LinearLayout>(ViewIds.idMyCarRegistLayer).visibility = LinearLayout.GONE

		parentView!!.findViewById<LinearLayout>(ViewIds.idMainEnginRemoteLayer).visibility = LinearLayout.GONE

		parentView!!.findViewById<ConstraintLayout>(ViewIds.idLayoutDashboard).visibility = ConstraintLayout.GONE
		parentView!!.findViewById<LinearLayout>(ViewIds.idMyCarBottomLayer).visibility = LinearLayout.GONE
		parentView!!.findViewById<LinearLayout>(ViewIds.idMyCarReserveOutDashboardLayer).visibility = LinearLayout.GONE
		parentView!!.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenuDistance).visibility = RelativeLayout.GONE

		// Defaults for own cars. Only the 5020 block below turns these controls off again.
		parentView!!.findViewById<ImageView>(ViewIds.idModifyMileage).visibility = ImageView.VISIBLE
		parentView!!.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenu07).visibility = RelativeLayout.VISIBLE
		parentView!!.findViewById<ImageView>(ViewIds.menu).visibility = ImageView.VISIBLE
		parentView!!.findViewById<LinearLayout>(ViewIds.idMyCarTextLayerBottom02).visibility = LinearLayout.GONE
		parentView!!.findViewById<LinearLayout>(ViewIds.idMyCarTextLayerBottom03).visibility = LinearLayout.GONE
		parentView!!.findViewById<LinearLayout>(ViewIds.idMyCarTextLayerBottom04).visibility = LinearLayout.GONE
		parentView!!.findViewById<LinearLayout>(ViewIds.idMyCarTextLayerBottom06).visibility = LinearLayout.GONE
		parentView!!.findViewById<LinearLayout>(ViewIds.idMyCarTextLayerBottom07).visibility = LinearLayout.GONE

		parentView!!.findViewById<View>(ViewIds.idMyCarViewEmptyLayer).visibility = View.GONE

		when ( requestType) {
			5001->{ // 승인 대기
				parentView!!.findViewById<ConstraintLayout>(ViewIds.main_connected_standby_layer).visibility =
					ConstraintLayout.VISIBLE
				// The standby text shows the vehicle's VIN in the formatted string.
				parentView!!.findViewById<BaseTextView>(ViewIds.idTextStandByVin).text =
					getString(R.string.label_main_car_standby_vin, data.vin)
				parentView!!.findViewById<View>(ViewIds.idMyCarViewEmptyLayer).visibility = View.VISIBLE
				parentView!!.findViewById<ImageView>(ViewIds.menu).visibility =
					ImageView.GONE
				Analytics.logEvent( "mycar/owner/waitApproval", "MyCar")
			}
			5002, 5003->{ // 기기연결 필요
				parentView!!.findViewById<LinearLayout>(ViewIds.idMyCarRegistLayer).visibility = LinearLayout.VISIBLE
				// In 5002 the re-register link is hidden. In 5003 it is shown, and its tap opens
				// GigyaEmailDialog.
				if (5002 == requestType) {
					parentView!!.findViewById<BaseTextView>(ViewIds.idMyCarRegistContent).text =
						getString(R.string.label_mycar_regist_content02)
					parentView!!.findViewById<BaseTextView>(ViewIds.idMyCarRegistBtnText).text =
						getString(R.string.label_mycar_regist_btn02)
					parentView!!.findViewById<ConstraintLayout>(ViewIds.idMyCarRegistBtn).background = getActivity()!!.getDrawable(R.drawable.selector_btn_medium_round_yellow_fill)
					parentView!!.findViewById<BaseTextView>(ViewIds.idMyCarReRegistBtnText).visibility = BaseTextView.GONE
					Analytics.logEvent( "mycar/owner/engineBeforeConnect", "MyCar")
				}else{
					parentView!!.findViewById<BaseTextView>(ViewIds.idMyCarRegistContent).text = getString(R.string.label_mycar_regist_content01)
					parentView!!.findViewById<BaseTextView>(ViewIds.idMyCarRegistBtnText).text = getString(R.string.label_mycar_regist_btn0102)
					parentView!!.findViewById<ConstraintLayout>(ViewIds.idMyCarRegistBtn).background = getActivity()!!.getDrawable(R.drawable.selector_btn_medium_round_yellow_fill)
					parentView!!.findViewById<BaseTextView>(ViewIds.idMyCarReRegistBtnText).visibility = BaseTextView.VISIBLE
					Analytics.logEvent( "mycar/owner/engineCompleteConnect", "MyCar")
				}
				parentView!!.findViewById<ConstraintLayout>(ViewIds.idLayoutDashboard).visibility = ConstraintLayout.VISIBLE
				parentView!!.findViewById<LinearLayout>(ViewIds.idMyCarBottomLayer).visibility = LinearLayout.VISIBLE
				// No cockpit request is made in these states, so the readings stay as dashes.
				parentView!!.findViewById<BaseTextView>(ViewIds.main_text_fuel_quantity).text = "--"
				parentView!!.findViewById<BaseTextView>(ViewIds.main_text_fuel_autonomy).text = "--"
				parentView!!.findViewById<BaseTextView>(ViewIds.main_text_total_mileage).text = "--"
			}
			5004, 5005->{ // 서비스 적용 전/후
				// The dashes stay until onCockpitLoaded replaces them; only 5005 requests cockpit
				// data.
				parentView!!.findViewById<BaseTextView>(ViewIds.main_text_fuel_quantity).text = "--"
				parentView!!.findViewById<BaseTextView>(ViewIds.main_text_fuel_autonomy).text = "--"
				parentView!!.findViewById<BaseTextView>(ViewIds.main_text_total_mileage).text = "--"

				parentView!!.findViewById<ConstraintLayout>(ViewIds.idLayoutDashboard).visibility = ConstraintLayout.VISIBLE
				parentView!!.findViewById<LinearLayout>(ViewIds.idMyCarBottomLayer).visibility = LinearLayout.VISIBLE
				if (5004 == requestType) {
					parentView!!.findViewById<ConstraintLayout>(ViewIds.main_connected_off_layer).visibility = ConstraintLayout.VISIBLE
					Analytics.logEvent("mycar/owner/engineBeforeApply", "MyCar")
				}else{
					// Linear search for the service code "96". For example, services ["12","96"]
					// stops at index 1 and shows the remote pager instead of the plain connected
					// layer.
					var isRfdEnabled = false
					for(it in data.services.indices){
						if ("96" == data.services[it]) {
							isRfdEnabled = true
							break
						}
					}
					if (isRfdEnabled) {
						val remoteAdapter = RemotePagerAdapter(getContext()!!, this)

						// The adapter is attached only while the pager has none, so later updates
						// keep the first adapter and tab binding. The freshly built adapter is
						// then unused.
						if ( parentView!!.findViewById<ViewPager>(ViewIds.idMainEnginRemotPager).adapter == null) {
							parentView!!.findViewById<ViewPager>(ViewIds.idMainEnginRemotPager).adapter = remoteAdapter
							parentView!!.findViewById<TabLayout>(ViewIds.remoteTabLayout).setupWithViewPager(parentView!!.findViewById<ViewPager>(
								ViewIds.idMainEnginRemotPager
							), true)
						}
						parentView!!.findViewById<LinearLayout>(ViewIds.idMainEnginRemoteLayer).visibility =
							LinearLayout.VISIBLE
					}else{
						parentView!!.findViewById<ConstraintLayout>(ViewIds.main_connected_on_layer).visibility = ConstraintLayout.VISIBLE
					}
					// The cockpit reply fills the fuel and mileage readings through
					// onCockpitLoaded.
					presenter.loadCockpit(data.vin)
					Analytics.logEvent("mycar/owner/engineAfterApply", "MyCar")
				}
			}
			5006, 5007, 5008 -> { // 프라이버시 / PBO / 서비스 없음
				parentView!!.findViewById<LinearLayout>(ViewIds.main_connected_mode_layer).visibility = LinearLayout.VISIBLE
				when (requestType) {
					5006->{
						parentView!!.findViewById<BaseTextView>(ViewIds.main_connected_mode_title).text = getString(R.string.label_main_privacy_title)
						parentView!!.findViewById<BaseTextView>(ViewIds.main_connected_mode_content).text = getString(R.string.label_main_privacy_content)
						Analytics.logEvent( "mycar/owner/privacyMode", "MyCar")
					}
					5007->{
						parentView!!.findViewById<BaseTextView>(ViewIds.main_connected_mode_title).text = getString(R.string.label_main_pbo_title)
						parentView!!.findViewById<BaseTextView>(ViewIds.main_connected_mode_content).text = getString(R.string.label_main_pbo_content)
						Analytics.logEvent( "mycar/owner/pboMode", "MyCar")
					}
					5008->{
						parentView!!.findViewById<BaseTextView>(ViewIds.main_connected_mode_title).text = getString(R.string.label_main_no_service_title)
						parentView!!.findViewById<BaseTextView>(ViewIds.main_connected_mode_content).text = getString(R.string.label_main_no_service_content)
						Analytics.logEvent( "mycar/noServices", "MyCar")
					}
					else -> {

					}
				}
				// The mode states show the footer and the outside reservation button but not the
				// dashboard.
				parentView!!.findViewById<LinearLayout>(ViewIds.idMyCarBottomLayer).visibility = LinearLayout.VISIBLE
				parentView!!.findViewById<LinearLayout>(ViewIds.idMyCarReserveOutDashboardLayer).visibility = LinearLayout.VISIBLE
			}
			else ->{

			}
		}

		// 미연결 차량 / 공유 차량
		if (connectState == 5010 || connectState == 5020) {
			// 5010 and 5020 fall through the switch with nothing shown. This block gives them the
			// footer, outside reservation and distance row.
			parentView!!.findViewById<LinearLayout>(ViewIds.idMyCarBottomLayer).visibility = LinearLayout.VISIBLE
			parentView!!.findViewById<LinearLayout>(ViewIds.idMyCarReserveOutDashboardLayer).visibility = LinearLayout.VISIBLE
			parentView!!.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenuDistance).visibility = RelativeLayout.VISIBLE
			if (connectState == 5020) {
				// INVISIBLE keeps the mileage icon's space in the layout, while the menu entries
				// are removed entirely.
				parentView!!.findViewById<ImageView>(ViewIds.idModifyMileage).visibility = ImageView.INVISIBLE
				parentView!!.findViewById<RelativeLayout>(ViewIds.idMyCarBottomMenu07).visibility = RelativeLayout.GONE
				parentView!!.findViewById<ImageView>(ViewIds.menu).visibility = ImageView.GONE

				Analytics.logEvent( "mycar/owner/sharedCar", "MyCar")
			}else{
				Analytics.logEvent( "mycar/notConnect", "MyCar")
			}
		}
		// Each repair row appears only when it has data: counts must be above zero and dates
		// non-empty. Otherwise the row stays hidden from the reset above.
		if (data.repairInfo.consumeCnt > 0) {
			parentView!!.findViewById<LinearLayout>(ViewIds.idMyCarTextLayerBottom02).visibility = LinearLayout.VISIBLE
			parentView!!.findViewById<BaseTextView>(ViewIds.idMyCarTextBottom02).text = data.repairInfo.consumeCnt.toString()+"항목"
		}
		if (!data.repairInfo.lastestRepairDate.isNullOrEmpty()) {
			parentView!!.findViewById<LinearLayout>(ViewIds.idMyCarTextLayerBottom03).visibility = LinearLayout.VISIBLE
			parentView!!.findViewById<BaseTextView>(ViewIds.idMyCarTextBottom03).text = data.repairInfo.lastestRepairDate.toString()
		}
		if (!data.repairInfo.reserveDate.isNullOrEmpty()) {
			parentView!!.findViewById<LinearLayout>(ViewIds.idMyCarTextLayerBottom04).visibility = LinearLayout.VISIBLE
			parentView!!.findViewById<BaseTextView>(ViewIds.idMyCarTextBottom04).text = data.repairInfo.reserveDate.toString()
		}
		if (data.repairInfo.recallCount > 0) {
			parentView!!.findViewById<LinearLayout>(ViewIds.idMyCarTextLayerBottom06).visibility = LinearLayout.VISIBLE
			parentView!!.findViewById<BaseTextView>(ViewIds.idMyCarTextBottom06).text = data.repairInfo.recallCount.toString()+"건"
		}

		// One sharing driver shows "name님" with an empty count. Three drivers show "name님 외 " and
		// "2명", so the count excludes the named driver.
		if (data.repairInfo.shareDriverTotalCount>0) {
			parentView!!.findViewById<LinearLayout>(ViewIds.idMyCarTextLayerBottom07).visibility = LinearLayout.VISIBLE
			if (data.repairInfo.shareDriverTotalCount == 1) {
				parentView!!.findViewById<BaseTextView>(ViewIds.idMyCarTextBottom07Name).text = data.repairInfo.shareDriverRepresentName+"님"
				parentView!!.findViewById<BaseTextView>(ViewIds.idMyCarTextBottom07Count).text = ""
			}else{
				parentView!!.findViewById<BaseTextView>(ViewIds.idMyCarTextBottom07Name).text = data.repairInfo.shareDriverRepresentName+"님 외 "
				parentView!!.findViewById<BaseTextView>(ViewIds.idMyCarTextBottom07Count).text = (data.repairInfo.shareDriverTotalCount - 1).toString()+"명"
			}
		}
	}

	/**
	 * Nothing loads unless vehicleImgUrl is non-empty, even when a profile image exists. A
	 * non-empty profileImgUrl replaces the URL and targets the masked view. For example,
	 * vehicleImgUrl "a" with profileImgUrl "" loads "a" into the plain car view.
	 */
	fun loadVehicleImage(vehiclesData: VehiclesData.Data){
		var url : String? = vehiclesData.vehicleImgUrl
		var isProfile = !(vehiclesData.profileImgUrl ==null || vehiclesData.profileImgUrl == "")
		if (url !=null && url != "") {
			val target = parentView!!.findViewById<ImageView>(if (isProfile) ViewIds.idImgMaskedCar else ViewIds.idImgCar)
			if (isProfile) {
				url = vehiclesData.profileImgUrl
			}
			// Loads after a 500 ms delay on the target view, with a bundled car drawable as the
			// thumbnail while the real image arrives.
			target.postDelayed({
					var builder = glide.load(url)
					builder.thumbnail(glide.load(R.drawable.photo_car_image_6))
					if (isProfile){
						// The profile image is center-cropped and then masked by the mask
						// drawable, and only the masked view is left visible.
						builder.apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), MaskTransformation(R.drawable.photo_mask))))
						parentView!!.findViewById<ImageView>(ViewIds.idImgCar).visibility=ImageView.INVISIBLE
						parentView!!.findViewById<ImageView>(ViewIds.idImgMaskedCar).visibility=ImageView.VISIBLE
					}else{
						parentView!!.findViewById<ImageView>(ViewIds.idImgCar).visibility=ImageView.VISIBLE
						parentView!!.findViewById<ImageView>(ViewIds.idImgMaskedCar).visibility=ImageView.INVISIBLE
					}
					builder.into(target)
			}, 500)
		}
	}

	/**
	 * A null vehicle switches MainActivity to the no-car screen and hides the loader. Otherwise
	 * the vehicle becomes currentVehicle and the header is filled. Then, in order: scroll to top,
	 * rebuild the state layers, load the image, and request the banner.
	 */
	override fun onVehiclesLoaded(vehiclesData: VehiclesData.Data?) {
		SessionManager.getAppPref(getActivity()!!)
		vehiclesData?.apply{
			currentVehicle = this
			// An empty alias falls back to mcode.
			parentView!!.findViewById<BaseTextView>(ViewIds.idTextModel).text = if (alias!!.isEmpty()) mcode else alias

			parentView!!.findViewById<TextView>(ViewIds.main_txt_vin).text = vin

			// The elvis branch runs only when mile is null. Then the mileage label is removed
			// instead of showing an empty value.
			mile?.apply{
				parentView!!.findViewById<BaseTextView>(ViewIds.idTextMileValue).visibility = View.VISIBLE
				// US grouping with a "Km" suffix: 12345 shows as "12,345Km".
				parentView!!.findViewById<BaseTextView>(ViewIds.idTextMileValue).text = NumberFormat.getInstance(Locale.US).format(this.toInt()) + "Km"
			}?: run{
				parentView!!.findViewById<BaseTextView>(ViewIds.idTextMileValue).visibility = View.GONE
			}
			scrollToTop()
			updateVehicleState(data = this)

			loadVehicleImage(vehiclesData = this)

			requestStatusUpdate()

		}?: run {
			(getActivity()!! as MainActivity).showScreen(MainScreen.MAIN_NO_CAR)
			hideLoading()
		}
	}

	override fun onVehicleListUpdated(vehiclesData: VehiclesData.Data?) {
		Logger.logDebugTagged("tester", "chargeErrorCheck_MainFragement")
	}

	override fun onVehicleDetailsLoaded(vehiclesData: VehiclesData.Data?) {
		// Only updates the stored vehicle in the session preferences. The screen is not redrawn
		// here.
		getActivity()?.apply{ SessionManager.getAppPref(this)?.apply{this.vehiclesData=  vehiclesData} }
	}

	override fun refreshMainScreen() {
	}

	/**
	 * The banner tap passes the whole banner data to BannerNavigator with the host activity.
	 */
	override fun onBannersLoaded(data: BannerData.Data) {
		val glideRequestBuilder = glide.load(data.imgUrl)
		glideRequestBuilder
			.into(parentView!!.findViewById<ImageView>(ViewIds.bannerImage))
		parentView!!.findViewById<ImageView>(ViewIds.bannerImage).setOnClickListener(object : View.OnClickListener{
			override fun onClick(v: View?) {
				getActivity()?.apply{
					BannerNavigator.companion.openBanner(this, data)
				}
			}

		})

	}

	/**
	 * When all three readings are empty, an error prompt appears and the dashes from
	 * updateVehicleState remain. Otherwise each reading gets its unit or "--". For example,
	 * fuelQuantity "30", fuelAutonomy null and totalMileage "5000" show "30L", "--" and "5000km".
	 */
	override fun onCockpitLoaded(data: CockpitData.Data) {
		Logger.logDebug("data.fuelQuantity : ${data.fuelQuantity}")
		Logger.logDebug("data.fuelAutonomy : ${data.fuelAutonomy}")
		Logger.logDebug("data.totalMileage : ${data.totalMileage}")
		if ( data.fuelQuantity.isNullOrEmpty()
			&&data.fuelAutonomy.isNullOrEmpty()
			&&data.totalMileage.isNullOrEmpty()) {
			showUpdatePrompt(getString(R.string.label_cockpit_wrong), true)
		}else{
			if ( data.fuelQuantity.isNullOrEmpty()){
				parentView!!.findViewById<BaseTextView>(ViewIds.main_text_fuel_quantity).text = "--"
			}else{
				parentView!!.findViewById<BaseTextView>(ViewIds.main_text_fuel_quantity).text = data.fuelQuantity+"L"
			}
			if ( data.fuelAutonomy.isNullOrEmpty()){
				parentView!!.findViewById<BaseTextView>(ViewIds.main_text_fuel_autonomy).text = "--"
			}else{
				parentView!!.findViewById<BaseTextView>(ViewIds.main_text_fuel_autonomy).text = data.fuelAutonomy+"km"
			}
			if ( data.totalMileage.isNullOrEmpty()){
				parentView!!.findViewById<BaseTextView>(ViewIds.main_text_total_mileage).text = "--"
			}else{
				parentView!!.findViewById<BaseTextView>(ViewIds.main_text_total_mileage).text = data.totalMileage+"km"
			}
		}
	}

	/**
	 * Reply to updateAuthToken. Only a verified login stores the token and flags and reloads the
	 * vehicle. Otherwise an error prompt appears and nothing is stored.
	 */
	override fun onLoginLoaded(data: LoginData.Data){
		if ( "Y" == data.gigyaVerified) {
			AppPreferences.factory.create(getActivity()!!).apply {
				authKey = data.authToken
				setGigyaRegistered("Y" == data.gigyaRegistered)
				gigyaVerified = data.gigyaVerified
				gigyaId = data.gigyaId
			}
			refreshVehicleStatus()
		}else{
			showUpdatePrompt(getString(R.string.label_mycar_regist_alert_not_verified), true)
		}
	}

	/**
	 * Builds a form-encoded parameter string with UTF-8 URLEncoder, which turns spaces into "+";
	 * for example, custNm "A B" becomes "custNm=A+B". postAddrDetail and contractNo are added only
	 * when non-empty. The rest are always added in this order.
	 */
	override fun onUmsLoaded(data: UmsData.Data) {
		var param = StringBuilder()
			.append("custNm=" + URLEncoder.encode(data.custNm, "UTF-8"))
			.append("&postAddr=" + URLEncoder.encode(data.postAddr, "UTF-8"))
			if (!data.postAddrDetail.isNullOrEmpty()) {
				param.append("&postAddrDetail=" + URLEncoder.encode(data.postAddrDetail, "UTF-8"))
			}
			param.append("&phoneNm=" + URLEncoder.encode(data.phoneNm, "UTF-8"))
			.append("&email=" + URLEncoder.encode(data.email, "UTF-8"))
			.append("&vin=" + URLEncoder.encode(data.vin, "UTF-8"))
			if (!data.contractNo.isNullOrEmpty()){
				param.append("&contractNo=" + URLEncoder.encode(data.contractNo, "UTF-8"))
			}
			param.append("&di=" + URLEncoder.encode(data.di, "UTF-8"))
			.append("&carNo=" + URLEncoder.encode(data.carNo, "UTF-8"))
			.append("&freeCommitStDt=" + URLEncoder.encode(data.freeCommitStDt, "UTF-8"))
			.append("&createId=" + URLEncoder.encode(data.createId, "UTF-8"))
		var webUmsParam=param.toString()

		Logger.logDebug("umsParam : $webUmsParam")

		val intent = Intent(getContext(), WebPopupActivity::class.java)
		// The web popup receives the UMS URL and the parameter string separately. Request 1005
		// refreshes the vehicle on RESULT_OK.
		intent.putExtra("url", ServerConfig.INSTANCE.umsUrl)
		intent.putExtra("title", getString(R.string.label_web_category_ums))
		intent.putExtra("webUmsParam", webUmsParam)
		startActivityForResult(intent, 1005)
	}

	/**
	 * Shows the message in the activity's main layout; isError selects the error presentation.
	 */
	override fun showUpdatePrompt(msg:String, isError:Boolean) {
		getActivity()!!.apply {
			SnackbarHelper.showAlertLayerMessage(this, findViewById<FrameLayout>(ViewIds.idMainLayout), msg, isError)
		}
	}

	/**
	 * When the fragment is shown again after being hidden, it re-renders from the session copy so
	 * that changes made on other screens appear.
	 */
	override fun onHiddenChanged(hidden: Boolean) {
		super.onHiddenChanged(hidden)
		if (!hidden) {
			getActivity()?.apply {
				onVehiclesLoaded(SessionManager.getAppPref(this).vehiclesData)
			}
		}
	}

	/**
	 * Only RESULT_OK results are handled. For 1000, missing extras give resultType -1, which is
	 * treated as a plain selection. When data is null, no vehicle is selected, so the no-car
	 * screen is shown.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		Logger.logDebug("onActivityResult")
		super.onActivityResult(requestCode, resultCode, data)

		if (resultCode != Activity.RESULT_OK) {
			return
		}
		Logger.logDebug("requestCode : $requestCode")
		when (requestCode) {
			1000 -> { // 차량 목록
				val resultType = data?.getIntExtra("vehiclesResultType", -1)
				if (7000 == resultType) {
					// 7000 only scrolls to the top; the vehicle is not reloaded.
					scrollToTop()
				}else{
					val selectedVehicle = data?.getSerializableExtra("vehiclesSelectedData") as? VehiclesData.Data
					val resultData = data?.getSerializableExtra("vehiclesResultData") as? VehiclesData.Data
					// The registration number for the delete and unpair messages comes from the
					// result vehicle, and is empty if that vehicle is absent.
					val vehicleId = resultData?.vehicRegno ?: ""
					if (selectedVehicle!=null) {
						when(resultType) {
							-1 -> { // 선택
								onVehiclesLoaded(selectedVehicle)
								if ("Y" == selectedVehicle.hasElecEngine) {// 전기차 표시
									(getActivity()!! as MainActivity).showScreen(MainScreen.MAIN_EV)
								}
								return
							}
							// For an electric vehicle the EV screen is shown and the vehicle is
							// not rendered here. Other vehicles are rendered after the prompt.
							7004 -> { // 추가 요청
								showUpdatePrompt(getString(R.string.label_main_car_add_request), false)
								if ("Y" == selectedVehicle.hasElecEngine) {// 전기차 표시
									(getActivity()!! as MainActivity).showScreen(MainScreen.MAIN_EV)
									return
								}
								onVehiclesLoaded(selectedVehicle)
								return
							}
							7002 -> { // 삭제
								showVehicleDeleted(vehicleId)
								// Unlike the branches above, delete, unpair and cancel do not
								// return, so they fall through to the render after the switch.
								if ("Y" == selectedVehicle.hasElecEngine) {// 전기차 표시
									(getActivity()!! as MainActivity).showScreen(MainScreen.MAIN_EV)
								}
							}
							7003 -> { // 페어링 해제
								showVehicleUnpaired(vehicleId)
							}
							7001 -> { // 등록 취소
								showEmptyState()
							}
							else -> {

							}
						}
						onVehiclesLoaded(selectedVehicle)
					}else{
						when(resultType) {
							7002 -> {
								showVehicleDeleted(vehicleId)
							}
							7003 -> {
								showVehicleUnpaired(vehicleId)
							}
							7001 -> {
								showEmptyState()
							}
						}
						// With no selected vehicle, this shows the no-car screen after any prompt.
						onVehiclesLoaded(null)
					}
				}
			}

			1002, 1001, 1005 -> {
				// 커넥션 할 경우, 마일리지 수정 했을 때 업데이트
				refreshVehicleStatus()
			}

			1003 -> {
				// 원격제어
				val remoteMessage = data!!.getStringExtra("intentCurrentRemote")
				// RemoteActivity's result message is shown as a non-error alert.
				getActivity()!!.apply {
					SnackbarHelper.showAlertLayerMessage(this, findViewById<FrameLayout>(ViewIds.idMainLayout), remoteMessage, false)
				}
			}
			else -> {

			}
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// A new presenter replaces the shared companion one each time the view is created.
		presenter = MainPresenter(this, getActivity()!!.application)
		// Not attached to the container here; the fragment manager adds the returned view.
		parentView = inflater.inflate(R.layout.activity_main_contraint_layout, container, false)
		setupViews(parent = parentView!!)

		return parentView
	}

	/**
	 * These are static, so every instance shares them. The nested pager adapter, which has no
	 * reference to an outer instance, reads them directly.
	 */
	companion object {
		private lateinit var presenter: MainPresenter

		private var currentVehicle : VehiclesData.Data? = null
	}

	/**
	 * Cancels Glide loads on the three image views so they do not finish into a destroyed view.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		parentView?.let{
			glide.clear(requireView().findViewById<ImageView>(ViewIds.idImgCar))
			glide.clear(requireView().findViewById<ImageView>(ViewIds.idImgMaskedCar))
			glide.clear(requireView().findViewById<ImageView>(ViewIds.bannerImage))
		}
	}

	/**
	 * Provides the two remote-control pages for the pager shown in state 5005. Page 0 has six
	 * buttons handled by onClickListener. Page 1 has only the horn-and-light button. Each page's
	 * root view is its own key, which isViewFromObject compares by equality.
	 */
	class RemotePagerAdapter(private val context: Context, private val fragment: MainFragment) : PagerAdapter() {

		override fun getCount(): Int = 2
		override fun isViewFromObject(view: View, obj: Any) = (view == obj)

		override fun instantiateItem(container: ViewGroup, position: Int): Any {
			// Every page is built fresh and added to the container before being returned.
			val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
			return if ( position == 0) {
				inflater.inflate(R.layout.view_engine_remote_left_layer, container, false)
					.also { it
						.findViewById<ImageView>(ViewIds.idEngineBtnDoor)
						.setOnClickListener(onClickListener)
						it
						.findViewById<ImageView>(ViewIds.idEngineBtnEngineStart)
						.setOnClickListener(onClickListener)
						it
						.findViewById<ImageView>(ViewIds.idEngineBtnFindcar)
						.setOnClickListener(onClickListener)
						it
						.findViewById<ImageView>(ViewIds.idEngineBtnLight)
						.setOnClickListener(onClickListener)
						it
						.findViewById<ImageView>(ViewIds.idEngineBtnHorn)
						.setOnClickListener(onClickListener)
						it
						.findViewById<ImageView>(ViewIds.idEngineBtnPW)
						.setOnClickListener(onClickListener)
					}.also{ container.addView(it)}
			} else {
				// Its single button sends command 1005 through the fragment's PIN and OTP checks.
				inflater.inflate(R.layout.view_engine_remote_right_layer, container, false)
					.also { it
						.findViewById<ImageView>(ViewIds.engineHornLightButton)
						.setOnClickListener(object : View.OnClickListener {
							override fun onClick(target: View?) {
								Analytics.logEvent( "remote/llighthorn", "RemoteAction")
								fragment.sendRemoteCommand(1005)
							}
						})
					}.also { container.addView(it) }

			}
		}

		/**
		 * Mirrors the fragment's remote buttons. Light, horn and door behave as in the fragment.
		 * Engine start asks the presenter for the agreement step with the stored VIN. Find-car
		 * expects context to be MainActivity. Only branches that build an intent start an
		 * activity, using the adapter's context.
		 */
		private val onClickListener = object: View.OnClickListener {

			override fun onClick(view: View) {
				var intent: Intent?=null
				when(view.id) {

					R.id.idEngineBtnLight ->{
						Analytics.logEvent("remote/lighton", "RemoteAction")
						fragment.sendRemoteCommand(1004)
						intent  = null
					}
					R.id.idEngineBtnHorn ->{
						Analytics.logEvent("remote/horn", "RemoteAction")
						fragment.sendRemoteCommand(1003)
						intent  = null
					}
					R.id.idEngineBtnEngineStart ->{
						// Uses the companion presenter, so it goes to whichever presenter the
						// latest onCreateView created.
						presenter.sendAgreement(SessionManager.getAppPref(context).vehiclesData!!.vin)
						intent  = null
					}
					R.id.idEngineBtnDoor -> {
						if ("Y" == SessionManager.getAppPref(context).vehiclesData!!.pinSet ) {
							presenter.loadLockStatus()
							intent  = null
						}else{
							intent  = Intent(context, PinCodeInitActivity::class.java)
						}
					}
					R.id.idEngineBtnPW -> {
						intent  = Intent(context, PinCodeInitActivity::class.java)
					}
					R.id.idEngineBtnFindcar -> {
						Analytics.logEvent("remote/carplace", "RemoteAction")
						(context as MainActivity).showScreenWithArgs(MainScreen.ROUTE_PLANNER, Bundle().also
						{ it.putSerializable("vehicles", currentVehicle) ;
							it.putString("findMyCar", "findMyCar") })
						intent  = null
					}
					else -> {
						intent = null
					}
				}
				intent?.apply { context.startActivity(this) }
			}
		}
	}
}
