/*
 * Runs the main tabbed screen. A row of image buttons switches fragments inside one container, and
 * a pop-up bottom menu offers vehicle profile actions: camera photo, album photo, default image
 * and nickname. initViews registers a preference listener that passes vehicle-data changes to the
 * attached fragments, routes launch extras to pop-up activities, opens the home screen and wires
 * every click listener; onDestroy unregisters that same listener. Every screen switch runs through
 * showScreen, then showScreenWithArgs, then showFragment. Results from permission requests (1000,
 * 1001) and from started activities (2000, 2001, 3000) are matched by those request codes, and the
 * session preferences from SessionManager are the shared source of the current vehicle.
 */
package com.privalix.android.ui.main

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.privalix.android.MyRenaultApplication
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.logging.Logger
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.ui.helpers.SnackbarHelper
import com.privalix.android.data.NoticeData
import com.privalix.android.data.VehiclesData
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.main.benefit.BenefitFragment
import com.privalix.android.ui.main.home.HomeFragment
import com.privalix.android.ui.main.menu.AllMenuFragment
import com.privalix.android.ui.main.my.MyActivity
import com.privalix.android.ui.main.notice.NoticeActivity
import com.privalix.android.ui.main.qna.QnaFragment
import com.privalix.android.ui.main.routePlaner.RoutePlannerFragment
import com.privalix.android.ui.popup.FullLayerPopupActivity
import com.privalix.android.ui.utils.CameraHelper
import com.privalix.android.ui.utils.ViewUtils
import java.io.File

class MainActivity : BaseActivity(), NoticeView {

    /**
     * Minimum gap in milliseconds between accepted bottom-navigation taps; navClickListener
     * compares it against lastClickTime.
     */
    private val clickDebounceMs = 500
    /**
     * Elapsed-realtime timestamp of the latest navigation tap. It is written after every tap,
     * whether that tap was accepted or ignored.
     */
    private var lastClickTime = 0L
    /**
     * Read from the launch intent in initViews; when true, initViews skips loading the main
     * notices.
     */
    private var showChangePassword = false

    /**
     * Replaced by a new instance on every presenter() call, so it always holds the most recently
     * built presenter.
     */
    lateinit var mainPresenter: MainActivityPresenterImpl
    /**
     * Set in initViews and needed by both launchCameraIntent and the 2001 result, which turns the
     * capture back into a file.
     */
    lateinit var mMediaBridge: CameraHelper
    /**
     * Kept as a field so onDestroy can unregister the exact instance that initViews registered.
     */
    lateinit var sharedChangeListener: SharedPreferences.OnSharedPreferenceChangeListener

    override fun getLayoutId(): Int? = R.layout.activity_main_container

    /**
     * Hides the pop-up bottom menu; menuClickListener calls this after handling any of its taps.
     */
    fun hideBottomMenu() {
        val bg = findViewById<ConstraintLayout>(ViewIds.idLayoutBottomMenu)
        bg.visibility = View.GONE
    }

    /**
     * Opens NoticeActivity only when the app preferences report the notice as changed, judged by
     * its idx and modiDate; a null preference object or an unchanged notice does nothing.
     */
    override fun showNotice(item: NoticeData.Data.Item) {
        val manager = SessionManager.getAppPref(this)
        if (manager != null && manager.isNoticeChanged(item.idx, item.modiDate)) {
            val intent = Intent(this, NoticeActivity::class.java)
            intent.putExtra("notice", item)
            startActivity(intent)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<ConstraintLayout>(ViewIds.idMainContainer).setBackgroundResource(R.drawable.patterns_renault_01)
        // Reacts only to the "vehiclesData" key: each attached fragment of one of six known types
        // refreshes its vehicle view, and other fragments are skipped.
        sharedChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == "vehiclesData") {
                for (fragment in supportFragmentManager.fragments) {
                    if (fragment is MainFragment) {
                        Log.d("main", "onVehicleDataChange")
                        fragment.reloadVehicle()
                    } else if (fragment is MainEvCarFragment) {
                        Log.d("mainEv", "onVehicleDataChange")
                        fragment.reloadVehicleInfo()
                    } else if (fragment is RoutePlannerFragment) {
                        Log.d("route", "onVehicleDataChange")
                        fragment.updateMotionLayout()
                    } else if (fragment is BenefitFragment) {
                        Log.d("benefit", "onVehicleDataChange")
                        fragment.refreshVehicleInfo()
                    } else if (fragment is AllMenuFragment) {
                        Log.d("menu", "onVehicleDataChange")
                        fragment.refreshViews()
                    } else if (fragment is HomeFragment) {
                        Log.d("home", "onVehicleDataChange")
                        fragment.loadSelectedVehicle()
                    }
                }
            }
        }
        val propertyManager = SessionManager.getAppPref(this)
        // Registered here and removed in onDestroy, so vehicle changes reach fragments only while
        // this activity exists.
        propertyManager.registerListener(sharedChangeListener)
        // A temporary-password launch takes priority: when "isTempPass" is present, the
        // change-password extra is never examined.
        if (intent.hasExtra("isTempPass")) {
            val intent = Intent(this, FullLayerPopupActivity::class.java)
            intent.putExtra("FRAGMENT", "tempPass")
            startActivity(intent)
        } else if (intent.hasExtra("isShowChangePassword")) {
            Logger.logDebugTagged("robin", "MainActivity_LOGIN_INTENT_PARAM_SHOW_CHANGE_PASS")
            // Only a true value opens MyActivity; an extra that is present but false leaves
            // showChangePassword false, so notices still load further down.
            showChangePassword = intent.getBooleanExtra("isShowChangePassword", false)
            Logger.logDebugTagged("robin", showChangePassword.toString())
            if (showChangePassword) {
                val intent = Intent(this, MyActivity::class.java)
                intent.putExtra("isShowChangePassword", showChangePassword)
                startActivity(intent)
            }
        }

        // Must be set before any capture can start, because the camera request and its result both
        // go through mMediaBridge.
        mMediaBridge = CameraHelper.companion.getInstance(this, packageName)
        // A vehicle passed in the intent is preferred over the one stored in the session, and both
        // branches lead to openHomeForVehicle.
        val vehicleObj = intent?.getSerializableExtra("vehiclesData")
        if (vehicleObj != null) {
            openHomeForVehicle(vehicleObj as VehiclesData.Data)
        } else {
            val session = SessionManager.getAppPref(this)
            openHomeForVehicle(session.vehiclesData)
        }
        // All seven navigation buttons share one listener, which dispatches on the view id.
        findViewById<ImageView>(ViewIds.btn_main).setOnClickListener(navClickListener)
        findViewById<ImageView>(ViewIds.btn_route_planer).setOnClickListener(navClickListener)
        findViewById<ImageView>(ViewIds.btn_qna).setOnClickListener(navClickListener)
        findViewById<ImageView>(ViewIds.btn_event).setOnClickListener(navClickListener)
        findViewById<ImageView>(ViewIds.btn_remote).setOnClickListener(navClickListener)
        findViewById<ImageView>(ViewIds.btn_menu).setOnClickListener(navClickListener)
        findViewById<ImageView>(ViewIds.btn_home).setOnClickListener(navClickListener)
        // The four menu rows and the outside area share menuClickListener.
        findViewById<LinearLayout>(ViewIds.idLayoutCamera).setOnClickListener(menuClickListener)
        findViewById<LinearLayout>(ViewIds.idLayoutDefault).setOnClickListener(menuClickListener)
        findViewById<LinearLayout>(ViewIds.idLayoutNickname).setOnClickListener(menuClickListener)
        findViewById<LinearLayout>(ViewIds.idLayoutPhoto).setOnClickListener(menuClickListener)
        findViewById<View>(ViewIds.idViewOutside).setOnClickListener(menuClickListener)
        val bg = findViewById<ConstraintLayout>(ViewIds.idLayoutBottomMenu)
        // keeps touches on the bottom menu from reaching the views below
        bg.setOnTouchListener { _, _ -> true }
        if (!showChangePassword) {
            presenter().loadNotices("main")
        }
        // Shows the "hasAnotherCar" pop-up only when hasRsmCar is "Y" and isHasCarNeverShow is
        // false.
        if (propertyManager.hasRsmCar == "Y" && !propertyManager.isHasCarNeverShow) {
            startActivity(Intent(this, FullLayerPopupActivity::class.java).putExtra("FRAGMENT", "hasAnotherCar"))
        }
        // Sets the application-wide started flag after all setup in this method has run.
        MyRenaultApplication.getInstance().setMainStarted(true)
    }

    /**
     * The vehicle argument is not consulted, so any call shows HOME.
     */
    private fun openHomeForVehicle(vehicle: VehiclesData.Data?) {
        showScreen(MainScreen.HOME)
    }

    /**
     * Shows msg inside the idMainLayout container through SnackbarHelper and passes duration
     * through unchanged.
     */
    fun showMessage(msg: String, duration: Boolean) {
        val bottomSheet = findViewById<FrameLayout>(ViewIds.idMainLayout)
        SnackbarHelper.showAlertLayerMessage(this, bottomSheet, msg, duration)
    }

    fun showScreen(fragment: MainScreen) {
        showScreenWithArgs(fragment, null)
    }

    /**
     * Passes no shared view and no transition name, so showFragment adds no shared-element
     * transition on these paths.
     */
    fun showScreenWithArgs(fragment: MainScreen, args: Bundle?) {
        showFragment(fragment, null, null, args)
    }

    /**
     * Builds a new presenter bound to this activity and the application on every call, then stores
     * it in mainPresenter.
     */
    private fun presenter(): MainActivityPresenterImpl {
        mainPresenter = MainActivityPresenterImpl(this, application)
        return mainPresenter
    }

    /**
     * Refreshes by simulating a tap on idRfresh, which reuses whatever that view's click handler
     * does.
     */
    override fun onProfileUpdated() {
        findViewById<ImageView>(ViewIds.idRfresh).performClick()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed result returns here, before the switch and before super is called.
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            // Result of the photo selector started by launchPhotoSelector. Only a MainFragment or
            // MainEvCarFragment in the container reloads, followed by a refresh tap.
            2000 -> {
                val frag = supportFragmentManager.findFragmentById(R.id.fragment)
                if (frag != null) {
                    if (frag is MainFragment) {
                        frag.reloadVehicle()
                        findViewById<ImageView>(ViewIds.idRfresh).performClick()
                    } else if (frag is MainEvCarFragment) {
                        frag.reloadVehicleInfo()
                        findViewById<ImageView>(ViewIds.idRfresh).performClick()
                    }
                }
            }
            // Camera result: the helper turns the capture into a file, and a non-null file is
            // uploaded for the session vehicle's vin. A missing session vehicle throws at the !!.
            2001 -> {
                val presenter = presenter()
                val file = mMediaBridge.onActivityResult(CameraHelper.getCameraRequestCode(), data)
                if (file != null) {
                    val session = SessionManager.getAppPref(this)
                    val vehicle = session.vehiclesData!!
                    presenter.uploadProfileImage(vehicle.vin, file as File)
                }
            }
            // Result of the nickname pop-up started from menuClickListener; it only triggers a
            // refresh tap.
            3000 -> {
                findViewById<ImageView>(ViewIds.idRfresh).performClick()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back is handed to the fragment in the container when it is one of seven known types. Only
     * another fragment type, or an empty container, reaches the default back handling.
     */
    override fun onBackPressed() {
        val frag = supportFragmentManager.findFragmentById(R.id.fragment)
        if (frag is MainFragment) {
            frag.toggleBottomMenu()
        } else if (frag is MainEvCarFragment) {
            frag.toggleBottomMenu()
        } else if (frag is HomeFragment) {
            frag.updateActivityState()
        } else if (frag is QnaFragment) {
            frag.setupActivity()
        } else if (frag is AllMenuFragment) {
            frag.initAnalytics()
        } else if (frag is RoutePlannerFragment) {
            frag.handleBack()
        } else if (frag is BenefitFragment) {
            frag.showLoginPopup()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Removes every fragment immediately, accepting state loss, before the listener is
        // unregistered and super runs.
        val childFragments = supportFragmentManager
        for (frag in childFragments.fragments) {
            supportFragmentManager.beginTransaction().remove(frag).commitNowAllowingStateLoss()
        }
        val propertyManager = SessionManager.getAppPref(this)
        propertyManager.unregisterListener(sharedChangeListener)
        super.onDestroy()
    }

    /**
     * Picks a screen from the first matching extra, in this order: findAsCenter, findMyCar, then
     * the class names of MainFragment, RoutePlannerFragment and AllMenuFragment. An intent with
     * none of these extras changes nothing.
     */
    override fun onNewIntent(Intent: Intent?) {
        val data: Bundle
        val screen: MainScreen

        super.onNewIntent(Intent)
        if (Intent != null) {
            if (Intent.hasExtra("findAsCenter")) {
                data = Bundle()
                // The route planner gets the session vehicle plus a marker string whose key and
                // value are both "centerInfo".
                data.putSerializable("vehicles", SessionManager.getAppPref(this).vehiclesData)
                data.putString("centerInfo", "centerInfo")
                showScreenWithArgs(MainScreen.ROUTE_PLANNER, data)
            } else {
                val findMyCarKey = "findMyCar"
                if (Intent.hasExtra(findMyCarKey)) {
                    data = Bundle()
                    data.putSerializable("vehicles", SessionManager.getAppPref(this).vehiclesData)
                    data.putString(findMyCarKey, findMyCarKey)
                    showScreenWithArgs(MainScreen.ROUTE_PLANNER, data)
                } else if (Intent.hasExtra(MainFragment::class.java.getName())) {
                    val vehicles = SessionManager.getAppPref(this).vehiclesData
                    if (vehicles == null) {
                        screen = MainScreen.MAIN_NO_CAR
                    } else if (vehicles.isConnectedCar == "Y" && vehicles.hasElecEngine == "Y") {
                        screen = MainScreen.MAIN_EV
                    } else {
                        screen = MainScreen.MAIN
                    }
                    showScreen(screen)
                } else if (Intent.hasExtra(RoutePlannerFragment::class.java.getName())) {
                    showScreen(MainScreen.ROUTE_PLANNER)
                } else if (Intent.hasExtra(AllMenuFragment::class.java.getName())) {
                    // With "ownerTip" present, the menu screen receives an "ownerTip" marker
                    // argument; without it, the menu opens with no arguments.
                    if (!Intent.hasExtra("ownerTip")) {
                        showScreen(MainScreen.MENU)
                    } else {
                        data = Bundle()
                        data.putString("ownerTip", "ownerTip")
                        showScreenWithArgs(MainScreen.MENU, data)
                    }
                }
            }
        }
    }

    private val navClickListener = View.OnClickListener { v ->
        val now = SystemClock.elapsedRealtime()
        // taps arriving within the debounce interval are ignored
        val last = now > lastClickTime + clickDebounceMs
        if (last) {
            when (v.id) {
                R.id.btn_event -> {
                    showScreen(MainScreen.BENEFIT)
                }
                R.id.btn_home -> {
                    showScreen(MainScreen.HOME)
                }
                // The main and remote buttons lead to the same vehicle-based choice of MAIN_EV,
                // MAIN or MAIN_NO_CAR.
                R.id.btn_main, R.id.btn_remote -> {
                    val vehicles = SessionManager.getAppPref(this).vehiclesData
                    if (vehicles != null) {
                        if (vehicles.isConnectedCar == "Y" && vehicles.hasElecEngine == "Y") {
                            showScreen(MainScreen.MAIN_EV)
                        } else {
                            showScreen(MainScreen.MAIN)
                        }
                    } else {
                        showScreen(MainScreen.MAIN_NO_CAR)
                    }
                }
                R.id.btn_menu -> {
                    showScreen(MainScreen.MENU)
                }
                R.id.btn_qna -> {
                    showScreen(MainScreen.QNA)
                }
                R.id.btn_route_planer -> {
                    // Passes an empty but non-null argument bundle, while the other tabs pass
                    // null.
                    val bundle = Bundle()
                    showScreenWithArgs(MainScreen.ROUTE_PLANNER, bundle)
                }

            }
        }
        // Reads the clock again instead of reusing now, so any time spent switching screens is
        // included.
        lastClickTime = SystemClock.elapsedRealtime()
    }

    private fun showFragment(
        screen: MainScreen,
        sharedView: View?,
        transitionName: String?,
        args: Bundle?
    ) {
        // Every tab icon is first reset to its unselected drawable; the branches below then set
        // only the chosen tab's selected drawable, so exactly one tab looks selected.
        findViewById<ImageView>(ViewIds.btn_main).setImageResource(2131231088)
        findViewById<ImageView>(ViewIds.btn_route_planer).setImageResource(2131231094)
        findViewById<ImageView>(ViewIds.btn_qna).setImageResource(2131231101)
        findViewById<ImageView>(ViewIds.btn_event).setImageResource(2131231090)
        findViewById<ImageView>(ViewIds.btn_remote).setImageResource(2131231099)
        findViewById<ImageView>(ViewIds.btn_menu).setImageResource(2131231097)
        findViewById<ImageView>(ViewIds.btn_home).setImageResource(2131231092)
        // The instance built here with args is the one that gets added and shown. When it is null,
        // the icons stay reset and no transaction runs.
        val frag = screen.createFragmentWithArguments(args)
        if (frag != null) {
            // MainNoCarFragment shares MainFragment's selected icon, and MainEvCarFragment gets
            // its own.
            if (frag is MainFragment || frag is MainNoCarFragment) {
                findViewById<ImageView>(ViewIds.btn_main).setImageResource(2131231089)
            } else if (frag is MainEvCarFragment) {
                findViewById<ImageView>(ViewIds.btn_main).setImageResource(2131231231)
            } else if (frag is RoutePlannerFragment) {
                val vehiclesData = SessionManager.getAppPref(this).vehiclesData
                // The route tab's selected icon has two forms: one for a stored vehicle that
                // ViewUtils reports as connected, and one for every other case.
                if (vehiclesData != null && ViewUtils.Companion.isConnectedVehicle(this)) {
                    findViewById<ImageView>(ViewIds.btn_route_planer).setImageResource(2131231095)
                } else {
                    findViewById<ImageView>(ViewIds.btn_route_planer).setImageResource(2131231096)
                }
                // The search type is reapplied only to a fragment that is already attached.
                if (frag.isAdded()) {
                    frag.applySearchType(frag.getSearchType2())
                }
            } else if (frag is QnaFragment) {
                findViewById<ImageView>(ViewIds.btn_qna).setImageResource(2131231102)
            } else if (frag is AllMenuFragment) {
                findViewById<ImageView>(ViewIds.btn_menu).setImageResource(2131231098)
            } else if (frag is BenefitFragment) {
                findViewById<ImageView>(ViewIds.btn_event).setImageResource(2131231091)
            } else if (frag is HomeFragment) {
                findViewById<ImageView>(ViewIds.btn_home).setImageResource(2131231093)
            }
            val ft = supportFragmentManager.beginTransaction()
            val fm = supportFragmentManager
            // Every existing fragment is hidden in the same transaction, so after the commit only
            // frag is shown in the container.
            for (existing in fm.fragments) {
                ft.hide(existing)
            }
            // Flushes any pending transactions before toFragment's isAdded is checked.
            fm.executePendingTransactions()
            // A second instance from createFragment decides whether to add. When it is null or not
            // added, frag is added to R.id.fragment under screen.tag.
            val toFragment = screen.createFragment()
            if (toFragment == null || !toFragment.isAdded) {
                ft.add(R.id.fragment, frag, screen.tag)
            }
            ft.show(frag)
            if (transitionName != null && sharedView != null) {
                sharedView.transitionName = transitionName
                ft.addSharedElement(sharedView, transitionName)
            }
            // Each switch goes on the back stack, although onBackPressed intercepts back for the
            // seven known fragment types.
            ft.addToBackStack(null)
            ft.commit()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // A grant of the first requested permission resumes the action that asked for it: 1000
        // opens the photo selector and 1001 starts the camera. A denial or an empty result does
        // nothing.
        when (requestCode) {
            1000 -> {
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    launchPhotoSelector()
                }
            }

            1001 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCameraIntent()
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * On return to this screen, the visible fragment refreshes: HomeFragment reloads the vehicle
     * by vin and BenefitFragment requests coupons by vin. With no stored vehicle, no request is
     * made.
     */
    override fun onResume() {
        super.onResume()
        val frag: Fragment? = supportFragmentManager.findFragmentById(R.id.fragment)
        if (frag != null && frag.isVisible) {
            if (frag is HomeFragment) {
                val sm = SessionManager.getAppPref(this)
                if (sm != null) {
                    val vehicleData = sm.vehiclesData
                    if (vehicleData != null) {
                        frag.mPresenter.loadVehicle(vehicleData.vin)
                    }
                }
            } else if (frag is BenefitFragment) {
                val vehicleData = SessionManager.getAppPref(this).vehiclesData
                if (vehicleData != null) {
                    frag.requestCouponsByVin(vehicleData.vin)
                }
            }
        }
    }

    /**
     * Each branch falls through to hideBottomMenu at the end, so the menu closes after any of
     * these taps, including the default-image row.
     */
    private val menuClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when(v.id){

                R.id.idLayoutCamera -> {
                    // Below Android 6.0 the camera starts directly. On newer versions, a denied
                    // permission sends request 1001 instead, and the capture starts from
                    // onRequestPermissionsResult once it is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
                            this@MainActivity,
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_DENIED
                    ) {
                        requestPermissions(arrayOf(Manifest.permission.CAMERA), 1001)
                    } else {
                        launchCameraIntent()
                    }
                    val bg = findViewById<ConstraintLayout>(ViewIds.idLayoutBottomMenu)
                    bg.visibility = View.GONE
                }

                R.id.idLayoutDefault -> {
                    val presenter = presenter()
                    val sessionManager = SessionManager.getAppPref(this@MainActivity)
                    // Requires a stored vehicle; without one, the !! throws before any delete
                    // request is sent.
                    val vin = sessionManager.vehiclesData!!.vin
                    presenter.deleteCarProfile(vin)
                }

                R.id.idLayoutNickname -> {
                    val bg = findViewById<ConstraintLayout>(ViewIds.idLayoutBottomMenu)
                    if (bg != null) {
                        bg.visibility = View.GONE
                    }
                    val intent = Intent(applicationContext, FullLayerPopupActivity::class.java)
                    intent.putExtra("FRAGMENT", "modifyNickname")
                    // Request code 3000 brings the result back to onActivityResult, which
                    // refreshes on RESULT_OK.
                    this@MainActivity.startActivityForResult(intent, 3000)
                    val eventLabel = "changeVehInfo/main"
                    Analytics.logEvent(eventLabel, "ChangeVehInfo")
                }

                R.id.idLayoutPhoto -> run {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
                            this@MainActivity, Manifest.permission.READ_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_DENIED
                    ) {
                        // Request code 1000 is handled in onRequestPermissionsResult, which opens
                        // the selector once the permission is granted.
                        requestPermissions(
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            1000
                        )
                    } else {
                        launchPhotoSelector()
                    }
                    val bg = findViewById<ConstraintLayout>(ViewIds.idLayoutBottomMenu)
                    if (bg != null) {
                        bg.visibility = View.GONE
                    }
                    val eventLabel = "changeVehInfo/changeImage/album"
                    Analytics.logEvent(eventLabel, "ChangeVehInfo")
                }

                R.id.idViewOutside -> {
                    val bg = findViewById<ConstraintLayout>(ViewIds.idLayoutBottomMenu)
                    if (bg != null) {
                        bg.visibility = View.GONE
                    }
                }
            }
            hideBottomMenu()
        }
    }

    /**
     * Opens the photo-selection pop-up; its result arrives in onActivityResult under request code
     * 2000.
     */
    private fun launchPhotoSelector() {
        val intent = Intent(applicationContext, FullLayerPopupActivity::class.java)
        intent.putExtra("FRAGMENT", "selectPhoto")
        this@MainActivity.startActivityForResult(intent, 2000)
    }

    /**
     * The capture intent comes from the helper, and the same helper resolves the returned data
     * into a file under request code 2001.
     */
    private fun launchCameraIntent() {
        this.startActivityForResult(mMediaBridge.createCaptureIntent(), 2001)
    }
}
