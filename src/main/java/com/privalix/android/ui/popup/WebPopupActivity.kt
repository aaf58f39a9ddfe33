/*
 * Shows a web page in a popup screen that is set up entirely from intent extras. initViews first
 * configures the web view, then loadUrlFromIntent applies the title, colours, bar style, optional
 * Neolane open tracking and the page load. onNewIntent stores the new intent and runs the same
 * loading again. One PermissionHelper, created during web view setup, is shared by the chrome
 * client and the permission and activity result callbacks. Pages whose URL matches either
 * Analytics resume-reload URL are reloaded on resume and after request 5678 returns without
 * RESULT_OK.
 */
package com.privalix.android.ui.popup

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.common.views.BaseWebView
import com.privalix.android.common.views.CustomWebChromeClient
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.g.ServerConfig
import com.privalix.android.web.bridge.WebBridge
import com.privalix.android.logging.Logger
import com.privalix.android.ui.helpers.SnackbarHelper
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.dialogs.ConfirmDialog
import com.privalix.android.ui.dialogs.MessageConfirmDialog
import com.privalix.android.ui.utils.PermissionHelper
import com.neolane.android.v1.Neolane
import com.neolane.android.v1.NeolaneAsyncRunner
import com.neolane.android.v1.NeolaneException
import java.io.IOException

class WebPopupActivity : BaseActivity() {
    /**
     * Stays null until initViews runs, so the result callbacks use safe calls on it.
     */
    private var permissionHelper: PermissionHelper? = null

    /**
     * Must run before loadUrlFromIntent. The helper has to exist before it is passed to
     * CustomWebChromeClient, and the bridge has to be registered before the first load so page
     * scripts can reach it as PrivaLixApp.
     */
    private fun initWebView() {
        initPermissionHelper()

        val webview = findViewById<BaseWebView>(ViewIds.webView)

        webview.fitsSystemWindows = true
        webview.settings.javaScriptEnabled = true
        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        webview.settings.setSupportMultipleWindows(true)
        // The chrome client gets the helper reference held at this moment, so a later reassignment
        // of permissionHelper would not reach it.
        webview.webChromeClient = CustomWebChromeClient(applicationContext, this, permissionHelper)
        webview.addJavascriptInterface(WebBridge(this, findViewById(ViewIds.webView)), "PrivaLixApp")
    }

    /**
     * With a null intent the defaults stay in force: an empty URL and bar style 1.
     */
    private fun loadUrlFromIntent(intent: Intent?) {
        var strUrl = ""
        var topBarStyle = 1

        if (intent != null) {
            strUrl = intent.getStringExtra("url") ?: ""

            Logger.logError(("url : " + strUrl))

            val title = intent.getStringExtra("title")
            if (title != null) {
                findViewById<TopTitleBar>(ViewIds.titleBar).setTitle(title)
            }

            // The extra holds a colour resource id, not a colour value. It goes to the title bar
            // unchanged and is resolved through ContextCompat only for the status bar.
            val bgColor = intent.getIntExtra("bgColor", R.color.color_white)
            val titleBar = findViewById<TopTitleBar>(ViewIds.titleBar)
            titleBar.setTopbarBgColor(bgColor)
            titleBar.setTopBorderColor(bgColor)

            window.statusBarColor = ContextCompat.getColor(applicationContext, bgColor)

            topBarStyle = intent.getIntExtra("webTitleType", 1)

            // Open tracking runs only when both the messageId and deliveryId extras are present.
            if (intent.getStringExtra("messageId") != null && intent.getStringExtra("deliveryId") != null) {
                Neolane.getInstance().setIntegrationKey("YOUR_NEOLANE_INTEGRATION_KEY")
                Neolane.getInstance().setMarketingHost("https://campaign.carapp.example")
                Neolane.getInstance().setTrackingHost("https://tracking.carapp.example")

                val runner = NeolaneAsyncRunner(Neolane.getInstance())
                // messageId arrives as a string extra and is parsed to an int here.
                val messageId = intent.getStringExtra("messageId")!!.toInt()
                runner.notifyOpening(messageId, intent.getStringExtra("deliveryId"), OpeningCallback())
            }

            if (intent.getBooleanExtra("alertYn", false)) {
                val alertMsg = intent.getStringExtra("alertMsg")
                if (alertMsg != null) {
                    MessageConfirmDialog(this, alertMsg) {
                    }
                }
            }
        }

        val webview = findViewById<BaseWebView>(ViewIds.webView)
        if (webview != null) {
            // Clearing the history first means back navigation in the web view cannot return to
            // pages from an earlier intent delivered through onNewIntent.
            webview.clearHistory()

            val webUmsParam = intent?.getStringExtra("webUmsParam")
            // When webUmsParam is present, its UTF-8 bytes are POSTed to umsUrl and the url extra
            // is not loaded.
            if (webUmsParam != null) {
                webview.postUrl(ServerConfig.INSTANCE.umsUrl, intent.getStringExtra("webUmsParam")!!.toByteArray())
            } else {
                webview.loadUrl(strUrl)
            }
        }

        // This runs on every load, including from onNewIntent, so the button listeners are set
        // again each time.
        setupTitleBar(topBarStyle)
    }

    private fun initPermissionHelper() {
        permissionHelper = PermissionHelper(this)
    }

    private fun setupTitleBar(topBarStyle: Int) {
        // Style 2 puts the close button at index 1 and every other style puts it at index 0. For
        // example, webTitleType 2 gives index 1.
        val firstButtonIndex = if (topBarStyle == 2) 1 else 0

        findViewById<TopTitleBar>(ViewIds.titleBar).setTopBarStyle(topBarStyle)
        findViewById<TopTitleBar>(ViewIds.titleBar).setScrollBorderToWeb(findViewById<BaseWebView>(ViewIds.webView))

        findViewById<TopTitleBar>(ViewIds.titleBar).setButtonClickListener(View.OnClickListener {
            if (findViewById<TopTitleBar>(ViewIds.titleBar).getTitle() == "이지\u00a0커넥트\u00a0사용신청") {
                val message = getString(R.string.label_dialog_webview_close_easyconnect)
                ConfirmDialog(this, message, {
                    finish()
                })
            } else {
                finish()
            }
        }, firstButtonIndex)

        // Button 2 opens the modal only when the current page URL contains "happycare"; on any
        // other page it does nothing.
        findViewById<TopTitleBar>(ViewIds.titleBar).setButtonClickListener(View.OnClickListener {
            val webView = findViewById<BaseWebView>(ViewIds.webView)
            val url = webView.url!!
            if (url.contains("happycare")) {
                SnackbarHelper.openModal(this, Analytics.buildUrl(Analytics.getHappyCarePath()), "해피케어 보증연장 서비스 안내")
            }
        }, 2)
    }

    override fun getLayoutId(): Int? {
        return R.layout.activity_webview_layout
    }

    override fun initViews(savedInstanceState: Bundle?) {
        initWebView()
        val intent = super.getIntent()
        loadUrlFromIntent(intent)
    }

    /**
     * The helper receives a result only when it is RESULT_OK, the request code is the helper's own
     * and the data intent is non-null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == RESULT_OK) {
            if (requestCode == PermissionHelper.getActivityRequestCode()) {
                if (intent != null) {
                    permissionHelper?.handleActivityResult(requestCode, resultCode, intent)
                }
            }
        } else if (requestCode == 5678) {
            // Reached only for request 5678 with a non-OK result. The page reloads if its URL
            // contains either resume-reload URL, the same pair that onResume checks.
            if (!findViewById<BaseWebView>(ViewIds.webView).url!!.contains(Analytics.getResumeReloadUrl())) {
                if (findViewById<BaseWebView>(ViewIds.webView).url!!.contains(Analytics.getResumeReloadExtraUrl())) {
                    findViewById<BaseWebView>(ViewIds.webView).reload()
                }
            } else {
                findViewById<BaseWebView>(ViewIds.webView).reload()
            }
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onBackPressed() {
        // This is the same title check as the close button, so back and close both ask for
        // confirmation on that screen.
        if (findViewById<TopTitleBar>(ViewIds.titleBar).getTitle() == "이지\u00a0커넥트\u00a0사용신청") {
            val message = getString(R.string.label_dialog_webview_close_easyconnect)
            ConfirmDialog(this, message, {
                finish()
            })
        } else {
            // Asks the page to close itself through JavaScript, then hands off to the default back
            // handling.
            findViewById<BaseWebView>(ViewIds.webView).loadUrl("javascript:self.close();")
            super.onBackPressed()
        }
    }

    /**
     * Keeps the previous intent when the new one is null, then repeats the full load using
     * whatever getIntent now returns.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent != null) {
            super.setIntent(intent)
        }

        loadUrlFromIntent(super.getIntent())
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // A single denial counts as denial overall. For example, [GRANTED, DENIED] leads to
        // onPermissionsDenied(null), while an empty grantResults array counts as all granted.
        if (requestCode == PermissionHelper.getPermissionRequestCode()) {
            // Only the emptiness of this list is ever checked.
            val perList = ArrayList<Int>()
            for (result in grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    perList.add(result)
                }
            }

            if (perList.isEmpty()) {
                permissionHelper?.onPermissionsGranted()
            } else {
                permissionHelper?.onPermissionsDenied(null)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Force a reload when coming back to either of these pages.
        val webView = findViewById<BaseWebView>(ViewIds.webView)
        val contURL = webView.url
        // The URL is null before any page has loaded, and in that case nothing is reloaded.
        if (null != contURL) {
            if (contURL.contains(Analytics.getResumeReloadUrl()) || contURL.contains(Analytics.getResumeReloadExtraUrl())) {
                webView.reload()
            }
        }
    }

    /**
     * Only logs the outcome of the open notification; nothing is retried.
     */
    private class OpeningCallback : NeolaneAsyncRunner.RequestListener {
        override fun onComplete(response: String?, callbackData: Any?) {
            Logger.logError("notifyOpening onComplete : $response")
        }

        override fun onNeolaneException(e: NeolaneException?, callbackData: Any?) {
            Logger.logError("notifyOpening NeolaneException : $e")
        }

        override fun onIOException(e: IOException?, callbackData: Any?) {
            Logger.logError("notifyOpening IOException : $e")
        }
    }
}
