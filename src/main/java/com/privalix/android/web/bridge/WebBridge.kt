package com.privalix.android.web.bridge

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson
import com.privalix.android.base.BaseActivity
import com.privalix.android.eCommerce.ui.ECommerceActivity
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.ui.helpers.SnackbarHelper
import com.privalix.android.logging.Logger
import com.privalix.android.prefs.AppPreferences
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.login.LoginActivity
import com.privalix.android.ui.main.MainActivity
import com.privalix.android.ui.main.MainFragment
import com.privalix.android.ui.main.benefit.coupon.CouponListActivity
import com.privalix.android.ui.main.menu.AllMenuFragment
import com.privalix.android.ui.main.my.MyActivity
import com.privalix.android.ui.main.routePlaner.RoutePlannerFragment
import com.privalix.android.ui.maintenance.MaintenanceActivity
import com.privalix.android.ui.maintenance.list.MaintenanceListActivity
import com.privalix.android.ui.popup.FullLayerPopupActivity
import com.privalix.android.ui.popup.WebPopupActivity
import java.lang.ref.WeakReference

class WebBridge(activity: Activity, web: WebView) {

    /**
     * Held weakly so the bridge does not keep a finished activity alive; once the activity is
     * collected, get() returns null and every method that goes through it becomes a no-op.
     */
    private var activityRef: WeakReference<Activity>? = WeakReference(activity)

    /**
     * The application context stays valid after the activity is gone; it is used here for
     * preference reads and string lookups that do not need the activity.
     */
    private val appContext = activity.applicationContext


    /**
     * Returns a fixed literal and does not read the installed package's version.
     */
    @JavascriptInterface
    fun getAppVer(): String {
        return "1.1.4"
    }

    /**
     * Hands a picked address back to whoever started this activity for a result: the three values
     * are added to the activity's own launch intent, that intent becomes the result, and the
     * activity finishes.
     */
    @JavascriptInterface
    fun setAddress(zoneCode: String, roadAddress: String, buildingName: String) {
        Logger.logError("zoneCode : $zoneCode, roadAddress : $roadAddress, buildingName : $buildingName")

        // setResult must precede finish; a result set after finishing is not delivered to the
        // caller.
        handler.post {
            activityRef?.get()?.let { activity ->
                val intent = activity.intent
                intent.putExtra("zoneCode", zoneCode)
                intent.putExtra("roadAddress", roadAddress)
                intent.putExtra("buildingName", buildingName)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }

    }

    /**
     * Despite the name, this pushes identity-check results from the page back to the caller: all
     * six values go into the result intent under fixed keys, and isSuccess is passed along as is,
     * so the caller must check "success" itself.
     */
    @JavascriptInterface
    fun getCertInfo(
        isSuccess: Boolean,
        message: String,
        name: String,
        mobile: String,
        birth: String,
        authKey: String
    ) {
        Logger.logError("isSuccess : $isSuccess, name : $name, mobile : $mobile, birth : $birth, message : $message")
        handler.post {
            activityRef?.get()?.let { activity ->
                val intent = activity.intent
                intent.putExtra("success", isSuccess)
                intent.putExtra("name", name)
                intent.putExtra("mobile", mobile)
                intent.putExtra("birth", birth)
                intent.putExtra("authKey", authKey)
                intent.putExtra("message", message)

                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
    }

    /**
     * Finishes with RESULT_OK but no data intent, so the caller's result has no extras.
     */
    @JavascriptInterface
    fun close() {
        handler.post {
            activityRef?.get()?.let { act ->
                act.setResult(Activity.RESULT_OK)
                act.finish()
            }
        }

    }

    /**
     * The host activity must be a BaseActivity; any other type makes the cast throw inside the
     * posted block on the handler's thread.
     */
    @JavascriptInterface
    fun showLoading() {
        handler.post {
            activityRef?.get()?.let { act ->
                (act as BaseActivity).showLoading()
            }
        }
    }

    @JavascriptInterface
    fun hideLoading() {
        handler.post {
            activityRef?.get()?.let { act ->
                (act as BaseActivity).hideLoading()
            }
        }
    }

    /**
     * Unlike the other methods this is not posted, so SnackbarHelper.openBrowser runs on whatever
     * thread script used to make the call.
     */
    @JavascriptInterface
    fun openBrowser(url: String) {
        activityRef?.get()?.let { act ->
            SnackbarHelper.openBrowser(act, url)
        }
    }

    /**
     * Delegates to SnackbarHelper.openModal on the handler thread with the page-supplied url and
     * title unchanged.
     */
    @JavascriptInterface
    fun openModal(url: String, title: String) {
        handler.post {
            activityRef?.get()?.let { act ->
                SnackbarHelper.openModal(act, url, title)
            }
        }
    }

    /**
     * Maps a page event name to a screen. Most branches only build an intent and fall through to
     * the shared tail, which adds alert and fragment extras and starts it. "newsLetter", a
     * "carAlias" with no car, and unknown names return early instead.
     */
    @JavascriptInterface
    fun openModalForEvent(type: String, isShowAlert: Boolean, alertMsg: String) {
        handler.post {
            val activity = activityRef?.get()?: return@post

            Logger.logError("type: $type, isShowAlert: $isShowAlert, alertMsg: $alertMsg")
            // Declared without a value; every when branch must either assign it or return,
            // otherwise the code after the when does not compile.
            val intent: Intent
            // When set, this string is used as an extra key with value true, telling MainActivity
            // which section to show.
            var targetFragment: String? = null
            var isShowAlertYn = false

            when (type) {
                "angelCenterTalk" -> {
                    intent = Intent(activity, WebPopupActivity::class.java)
                    // The vin and car name are added as query parameters only when vehicle data
                    // and its vin both exist; otherwise the bare path is used. Example:
                    // vehiclesData present with vin null yields Analytics.buildUrl(path) with no
                    // map.
                    val endPoint = if (SessionManager.getAppPref(appContext).vehiclesData != null && SessionManager.getAppPref(
                            appContext
                        ).vehiclesData?.vin != null
                    ) {
                        Analytics.buildUrl(Analytics.angelCenterTalkPath(), hashMapOf("vin" to SessionManager.getAppPref(appContext).vehiclesData!!.vin, "rdt_car" to SessionManager.getAppPref(
                            appContext
                        ).vehiclesData!!.carName))
                    } else Analytics.buildUrl(Analytics.angelCenterTalkPath())
                    intent.putExtra("url", endPoint)
                    intent.putExtra("title", activity.resources.getString(R.string.label_angel_center_talk))
                    isShowAlertYn = true
                }
                "ownerTip" -> {
                    intent = Intent(activity, MainActivity::class.java)
                    targetFragment = AllMenuFragment::class.java.name
                    // This branch writes the AllMenuFragment flag itself and also sets
                    // targetFragment, so the tail writes the same key to true a second time.
                    intent.putExtra(targetFragment, true)
                    intent.putExtra("ownerTip", true)
                }
                "serviceNetwork" -> {
                    intent = Intent(activity, MainActivity::class.java)
                    // A literal key rather than a class name; openNative's "serviceNetwork" uses
                    // the same "findAsCenter" key.
                    targetFragment = "findAsCenter"
                }
                "maintReserve" -> {
                    intent = Intent(activity, MaintenanceActivity::class.java)
                    isShowAlertYn = true
                }
                "repairList" -> {
                    intent = Intent(activity, MaintenanceListActivity::class.java)
                }
                "newsLetter" -> {
                    // Starts at once and logs an analytics event, skipping the shared tail, so no
                    // alert or fragment extras are ever added here.
                    val endPoint = Analytics.buildUrl(Analytics.newsLetterPath())
                    intent = Intent(activity, WebPopupActivity::class.java)
                    intent.putExtra("url", endPoint)
                    intent.putExtra("title", activity.resources.getString(R.string.label_news_letter))
                    activity.startActivity(intent)
                    Analytics.logEvent("/notice/list", "angelcenter")
                    return@post
                }
                "couponHome" -> {
                    intent = Intent(activity, CouponListActivity::class.java)
                    isShowAlertYn = true
                }
                "carAlias" -> {
                    // Without vehicle data no screen opens; instead a message is shown over the
                    // activity's decor view and the block returns.
                    if (SessionManager.getAppPref(activity) != null && SessionManager.getAppPref(activity).vehiclesData != null) {
                        intent = Intent(activity, FullLayerPopupActivity::class.java)
                        intent.putExtra("FRAGMENT", "modifyNickname")
                        isShowAlertYn = true
                    } else {
                        SnackbarHelper.showAlertLayerMessage(activity, (activity.window.decorView as ViewGroup), activity.resources.getString(R.string.common_no_car_message), true)
                        return@post
                    }
                }
                "expendablesManage" -> {
                    val endPoint = Analytics.buildUrl(Analytics.expendablesPath())
                    intent = Intent(activity, WebPopupActivity::class.java)
                    // Only this branch sets "webTitleType"; other WebPopupActivity launches omit
                    // it.
                    intent.putExtra("webTitleType", 1)
                    intent.putExtra("url", endPoint)
                    intent.putExtra("title", appContext.getString(R.string.label_expendables_management))
                }
                "hvacManage" -> {
                    // Remote control screen only for an approved, connected, non-shared car with services
                    if ("2" == SessionManager.getAppPref(appContext).vehiclesData?.isApproval
                        && "Y" != SessionManager.getAppPref(appContext).vehiclesData?.isSharedCar
                        && "Y" == SessionManager.getAppPref(appContext).vehiclesData?.isConnectedCar
                        && "Y" == SessionManager.getAppPref(appContext).vehiclesData?.umsCheckDi
                        && "Y" == SessionManager.getAppPref(appContext).gigyaVerified
                        && "N" != SessionManager.getAppPref(appContext).vehiclesData?.pbo
                        && "Y" != SessionManager.getAppPref(appContext).vehiclesData?.isPrivacyMode
                        && "Y" == SessionManager.getAppPref(appContext).vehiclesData?.isOtpVerified
                        && SessionManager.getAppPref(appContext).vehiclesData?.services?.isNotEmpty() == true)
                    {
                        // All nine checks must pass. With vehiclesData null, the `!=` checks still
                        // pass (null != "Y"), but "2" == null is false, so a user with no car
                        // always lands on MainActivity's MainFragment.
                        intent = Intent(activity, FullLayerPopupActivity::class.java)
                        intent.putExtra("FRAGMENT", "airConControll")
                    } else {
                        intent = Intent(activity, MainActivity::class.java)
                        targetFragment = MainFragment::class.java.name
                    }
                }
                "evChargeManage" -> {
                    // The same nine conditions as "hvacManage"; a change to one list needs the
                    // same change in the other, or the two screens will be gated differently.
                    if ("2" == SessionManager.getAppPref(appContext).vehiclesData?.isApproval
                        && "Y" != SessionManager.getAppPref(appContext).vehiclesData?.isSharedCar
                        && "Y" == SessionManager.getAppPref(appContext).vehiclesData?.isConnectedCar
                        && "Y" == SessionManager.getAppPref(appContext).vehiclesData?.umsCheckDi
                        && "Y" == SessionManager.getAppPref(appContext).gigyaVerified
                        && "N" != SessionManager.getAppPref(appContext).vehiclesData?.pbo
                        && "Y" != SessionManager.getAppPref(appContext).vehiclesData?.isPrivacyMode
                        && "Y" == SessionManager.getAppPref(appContext).vehiclesData?.isOtpVerified
                        && SessionManager.getAppPref(appContext).vehiclesData?.services?.isNotEmpty() == true
                    ) {
                        intent = Intent(activity, FullLayerPopupActivity::class.java)
                        intent.putExtra("FRAGMENT", "chargeControll")
                    } else {
                        intent = Intent(activity, MainActivity::class.java)
                        targetFragment = MainFragment::class.java.name
                    }
                }
                "evSearchNearBySatation" -> {
                    // Opens the same destination as "sendDestinationToMyCar"; the two names are
                    // not told apart anywhere after this point.
                    intent = Intent(activity, MainActivity::class.java)
                    targetFragment = RoutePlannerFragment::class.java.name
                }
                "sendDestinationToMyCar" -> {
                    intent = Intent(activity, MainActivity::class.java)
                    targetFragment = RoutePlannerFragment::class.java.name
                }
                "remoteHome" -> {
                    intent = Intent(activity, MainActivity::class.java)
                    targetFragment = MainFragment::class.java.name
                }
                "eCommerce" -> intent = Intent(activity, ECommerceActivity::class.java)
                "carManual" -> {
                    intent = Intent(activity, FullLayerPopupActivity::class.java)
                    intent.putExtra("FRAGMENT", "manualList")
                }
                "onlineShopApply" -> {
                    val endPoint = Analytics.buildUrl(Analytics.onlineShopApplyPath())
                    intent = Intent(activity, WebPopupActivity::class.java)
                    intent.putExtra("url", endPoint)
                    intent.putExtra("title", activity.resources.getString(R.string.label_counsel_and_test))
                    isShowAlertYn = true
                }
                "settingAlarm" -> {
                    intent = Intent(activity, MyActivity::class.java)
                    isShowAlertYn = true
                }
                "insuranceConnect" -> {
                    val endPoint = if (SessionManager.getAppPref(appContext).vehiclesData != null && SessionManager.getAppPref(
                            appContext
                        ).vehiclesData?.vin != null
                    ) {
                        Analytics.buildUrl(Analytics.insuranceConnectPath(), hashMapOf("vin" to SessionManager.getAppPref(appContext).vehiclesData!!.vin, "rdt_car" to SessionManager.getAppPref(
                            appContext
                        ).vehiclesData!!.carName))
                    } else Analytics.buildUrl(Analytics.insuranceConnectPath())
                    intent = Intent(activity, WebPopupActivity::class.java)
                    intent.putExtra("url", endPoint)
                    intent.putExtra("title", activity.resources.getString(R.string.label_my_insurance_call))
                    isShowAlertYn = true
                }
                "logout" -> {
                    // Only starts LoginActivity; nothing here clears stored session data or the
                    // back stack.
                    intent = Intent(activity, LoginActivity::class.java)
                }
                "easyConnectReg" -> {
                    intent = Intent(activity, MainActivity::class.java)
                    targetFragment = MainFragment::class.java.name
                }
                else -> {
                    // Unrecognised names are ignored silently, with no log and no screen.
                    return@post
                }
            }

            // The target screen shows the web page's alert when asked to
            if (isShowAlertYn) {
                // The page's alert flag and message reach only branches that set isShowAlertYn.
                // Example: "couponHome" with isShowAlert=true gets alertYn=true, while
                // "repairList" gets neither extra whatever the page sends.
                intent.putExtra("alertYn", isShowAlert)
                intent.putExtra("alertMsg", alertMsg)
            }

            // The extra key is the fragment class name or literal chosen above, and its value is
            // always true.
            if (targetFragment != null) {
                intent.putExtra(targetFragment, true)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * The value argument is only logged when non-null; routing depends on type alone.
     */
    @JavascriptInterface
    fun openNative(type: String, value: Gson?) {
        handler.post {
            activityRef?.get()?.let { activity ->
                value?.let { Logger.logDebugTagged("openNative", it.toString()) }

                val intent: Intent
                when (type) {
                    "serviceNetwork" -> {
                        intent = Intent(activity, MainActivity::class.java)
                        // Reads vehicle data through AppPreferences.factory rather than
                        // SessionManager; the "vehicles" extra is added only when that data is
                        // non-null.
                        val vehiclesData = AppPreferences.factory.create(activity).vehiclesData
                        if (vehiclesData != null) {
                            intent.putExtra("vehicles", vehiclesData)
                        }
                        intent.putExtra("findAsCenter", true)
                    }
                    "maintenanceReserv" -> {
                        intent = Intent(activity, MaintenanceActivity::class.java)
                    }
                    else -> return@post
                }
                activity.startActivity(intent)
            }
        }
    }

    /**
     * A Handler built with no Looper binds to the constructing thread's looper, so the bridge must
     * be created on the main thread for the posted UI calls to run there.
     */
    private val handler = Handler()
    fun unbind() {}
}
