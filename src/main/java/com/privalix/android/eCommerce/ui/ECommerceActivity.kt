/*
 * Runs an online contract flow inside a WebView whose setup waits for a user value. initViews
 * builds the title bar and asks a presenter to load that value for the stored user id. setVpid
 * keeps it in di and, when it is non-empty, configures the WebView and POSTs it to the
 * subscription base URL, so di must be set before setupWebView runs. Page starts record the
 * current URL, which back handling and the preview styling read. A custom-scheme link opens the
 * certificate list for result, and downloads open a document popup.
 */
package com.privalix.android.eCommerce.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.common.views.BaseWebView
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.data.VehicleManual
import com.privalix.android.eCommerce.network.ApiSpec
import com.privalix.android.eCommerce.network.ECommerceApiService
import com.privalix.android.logging.Logger
import com.privalix.android.rnw.R
import com.privalix.android.ui.dialogs.ConfirmDialog
import com.privalix.android.ui.dialogs.MessageConfirmDialog
import com.privalix.android.ui.popup.FullLayerPopupActivity
import com.privalix.android.web.bridge.WebBridge

import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder

import javax.inject.Inject

class ECommerceActivity : BaseActivity(), ECommerceView {
    /**
     * Only assigned in setVpid, just before setupWebView reads it, so that path never touches it
     * uninitialized.
     */
    private lateinit var di: String
    /**
     * Backs findCachedView; entries are added on first successful lookup and never removed.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Stays empty until the first onPageStarted, so handleBack's prefix checks all fail before any
     * page has started.
     */
    private var currentUrl: String = ""
    @Inject
    lateinit var repository: ECommerceApiService

    override fun getLayoutId(): Int? = R.layout.activity_ecommerce_layout

    override fun initViews(savedInstanceState: Bundle?) {
        setupTitleBar()
        // The web view is not configured here; that only happens in setVpid once a non-empty value
        // arrives there.
        createPresenter().loadUserDi(SessionManager.getAppPref(this).getUserId())
    }

    private fun createPresenter(): ECommercePresenter {
        // Also stores the new presenter in the field below, so each call replaces the previous
        // one.
        return ECommercePresenter(this, application).also { presenter = it }
    }


    private var presenter: ECommercePresenter? = null
    private fun setupTitleBar() {
        findCachedView<TopTitleBar>(ViewIds.titleBar).apply {
            setTitle("온라인 계약/확인")
            setTopBarStyle(1)
            setButtonClickListener({ onTitleBarBack() }, 0)
        }
    }

    private fun setupWebView() {
        findCachedView<BaseWebView>(ViewIds.webView).apply {
            overScrollMode = View.OVER_SCROLL_NEVER

            // Pages reach the bridge under the name "e-Commerce"; the bridge receives both the
            // activity and this web view.
            addJavascriptInterface(WebBridge(this@ECommerceActivity, this), "e-Commerce")

            webChromeClient = object : WebChromeClient() {
                // Hosts a page's new window in a child WebView added inside the calling view.
                // Handing it over through WebViewTransport and sendToTarget makes the engine load
                // the new window there. Returning true reports that a window was created.
                override fun onCreateWindow(
                    view: WebView?,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message?
                ): Boolean {
                    val newWebView = WebView(this@ECommerceActivity)
                    view?.addView(newWebView)

                    //새창 띄우기
                    (resultMsg?.obj as WebView.WebViewTransport).webView = newWebView
                    resultMsg?.sendToTarget()

                    return true
                }

                override fun onJsAlert(
                    view: WebView,
                    url: String,
                    message: String,
                    result: JsResult
                ): Boolean {
                    // Returning true means the app owns the alert; the page stays blocked until
                    // confirm is called from the dialog's button.
                    MessageConfirmDialog(this@ECommerceActivity, message) {
                        result.confirm()
                    }
                    return true
                }

                override fun onJsConfirm(
                    view: WebView,
                    url: String,
                    message: String,
                    result: JsResult
                ): Boolean {
                    // The two callbacks give the page's confirm() a result of true on confirm and
                    // false on cancel.
                    ConfirmDialog(this@ECommerceActivity, message,
                        { result.confirm() },
                        { result.cancel() })
                    return true
                }
            }

            // Passing true also clears disk-cached files, not only memory.
            findCachedView<BaseWebView>(ViewIds.webView).clearCache(true)
            findCachedView<BaseWebView>(ViewIds.webView).webViewClient = object : WebViewClient() {

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    setCurrentUrl(url!!)

                    when {
                        // Prefix match. For example, a URL of the web host plus
                        // "/subscription/preview?id=1" hides the title bar and allows pinch zoom,
                        // while any other URL shows the bar and turns zoom off again.
                        url.startsWith(SubscriptionUrls.previewUrl) -> {
                            // 미리보기 페이지
                            findCachedView<TopTitleBar>(ViewIds.titleBar).visibility = View.GONE
                            findCachedView<BaseWebView>(ViewIds.webView).settings.apply {
                                setBuiltInZoomControls(true)
                            }
                        }
                        else -> {
                            findCachedView<TopTitleBar>(ViewIds.titleBar).visibility = View.VISIBLE
                            findCachedView<BaseWebView>(ViewIds.webView).settings.apply {
                                setBuiltInZoomControls(false)
                            }
                        }
                    }
                    // Runs for every page, so the on-screen zoom buttons stay hidden even when
                    // pinch zoom is on.
                    findCachedView<BaseWebView>(ViewIds.webView).settings.apply {
                        setDisplayZoomControls(false)
                    }
                    Logger.logInfo("e-Commerce onPageStarted$url")
                    super.onPageStarted(view, url, favicon)
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // The custom scheme never reaches the WebView and opens the certificate list
                    // instead; every other URL is left to load normally.
                    return when {
                        url.startsWith(SubscriptionUrls.callAuthCertUrl) -> {
                            openAuthCertList()
                            true // URL is handled, no need to pass to WebView
                        }
                        else -> {
                            false
                        }
                    }
                }
            }
            findCachedView<BaseWebView>(ViewIds.webView).setDownloadListener { url,
                                                                                userAgent,
                                                                                contentDisposition,
                                                                                mimeType,
                                                                                contentLength
                ->
                var contractPath = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + "/Contract"
                // The case-insensitive regex keeps only the filename value. For example,
                // attachment; filename="contract%20A.pdf" yields contract%20A.pdf, which decodes
                // to contract A.pdf, and File.name drops any directory parts. If the header does
                // not match, for example with no space after the semicolon, the whole header is
                // used unchanged.
                val contractName = File(
                    URLDecoder.decode(
                        contentDisposition.replace("(?i)^.*; filename=\"?([^\"]+)\"?.*$".toRegex(), "$1"),
                        "UTF-8"
                    )
                ).name
                val fileExists = File(contractPath, contractName).exists()

                // The last argument carries whether the file was found, and the branch below reads
                // data.isExist.
                val data = VehicleManual.Data(contractName, "", "계약서", "", "Contract", url, fileExists)
                val intent = Intent(this@ECommerceActivity, FullLayerPopupActivity::class.java)
                intent.putExtra("FRAGMENT", "manualPdf")
                intent.putExtra("manualData", data)
                intent.putExtra("manualTitle", contractName)

                // Asks before starting the popup when the file is not on disk; isExist is set to
                // true before launch on a yes.
                if (!data.isExist) {
                    ConfirmDialog(
                        this@ECommerceActivity,
                        getString(R.string.confirm_download_desc),
                        getString(R.string.common_title_yes),
                        getString(R.string.common_title_no)
                    ) {
                        data.isExist = true
                        startActivity(intent)
                    }
                } else startActivity(intent)
            }
            // Form-encoded body, so spaces in di become '+'. Requires di from setVpid.
            val post = "di=${URLEncoder.encode(di, "UTF-8")}"
            postUrl(SubscriptionUrls.baseUrl, post.toByteArray())
        }
    }

    fun setCurrentUrl(url: String) {
        currentUrl = url
    }

    private fun onTitleBarBack() {
        handleBack()
    }

    /**
     * All entries are prefixes compared with startsWith. The object is initialized on first
     * access, so baseUrl reads ApiSpec.getWebUrl() once at that point.
     */
    object SubscriptionUrls {
        val baseUrl = ApiSpec.getWebUrl() + "/subscription"

        // No subscription URLS
        val noSubscriptionUrl = "$baseUrl/no_subscription"

        val subscriptionInfoUrl = "$baseUrl/subscription_info"      // 신청자정보
        val stepInfoUrl = "$baseUrl/step_info"      // 단계정보
        val agreementUrl = "$baseUrl/agreement"    // 계약약관
        val contractUrl = "$baseUrl/contract"
        val lemonUrl = "$baseUrl/lemon"
        val previewUrl = "$baseUrl/preview"
        val finishUrl = "$baseUrl/finish"
        val eComCheckUrl = "$baseUrl/eCom_check"

        /**
         * A custom scheme outside baseUrl, recognised only in shouldOverrideUrlLoading.
         */
        val callAuthCertUrl = "ecommerce://callAuthCert"
    }

    object RecantUrls {
        val recantUrl = ApiSpec.getWebUrl() + "/recant/recant"
        val recantFinishUrl = ApiSpec.getWebUrl() + "/recant/finish"
    }

    /**
     * Never calls goBack, so back always leaves the activity. With web history, the listed pages
     * close at once and any other page asks for confirmation first. For example, a currentUrl
     * under baseUrl plus "/finish" finishes directly.
     */
    private fun handleBack() {
        when {
            // WebView has history: ask before leaving unless on a page that can be closed directly
            findCachedView<BaseWebView>(ViewIds.webView).canGoBack() -> {
                when {
                    currentUrl.startsWith(SubscriptionUrls.noSubscriptionUrl) -> 
                        finish()
                    currentUrl.startsWith(SubscriptionUrls.subscriptionInfoUrl) -> 
                        finish()
                    currentUrl.startsWith(SubscriptionUrls.finishUrl) -> 
                        finish()
                    currentUrl.startsWith(SubscriptionUrls.eComCheckUrl) -> 
                        finish()
                    currentUrl.startsWith(RecantUrls.recantFinishUrl) -> 
                        finish()
                    else -> {
                        ConfirmDialog(this, "뒤로가기 시 작성중인 내용이 초기화 됩니다.") {
                            finish()
                        }
                    }
                }
            }
            // No web history - exit activity
            else -> 
                finish()
        }
    }

    private fun handleAuthCertResult(data: Intent?) {
        // The dialog's callback is empty, so the user stays on the current page.
        if (data == null) MessageConfirmDialog(this, "공인인증오류"){}
        else {
            val signData = data.getStringExtra("sign")
            val vid = data.getStringExtra("vid")
            // Both values are inserted between single quotes in the call to the page's
            // checkAuthCert; a missing extra becomes the text null through Kotlin string
            // templates.
            findCachedView<BaseWebView>(ViewIds.webView).loadUrl("javascript:checkAuthCert('$signData', '$vid')")
        }
    }

    /**
     * di is stored even when empty. Every non-empty call runs setupWebView again, which registers
     * the handlers anew and reposts di.
     */
    override fun setVpid(vpid: String) {
        di = vpid
        if (vpid.isEmpty())
            MessageConfirmDialog(this, "사용자 정보를 불러오지 못하였습니다.") {
                finish()
            }
        else {
            setupWebView()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        // Lookups that return null are not cached, so they are retried on each call. The unchecked
        // cast means a wrong T surfaces at the caller.
        return (viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }) as T
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 200 matches the request code used in openAuthCertList. RESULT_OK shows the failure
        // dialog, RESULT_FIRST_USER passes the data to the page, and a cancel returns before
        // super. Other result codes fall through to super.
        if (requestCode == 200) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    showAuthFailedDialog()
                }
                Activity.RESULT_FIRST_USER -> {   // success
                    handleAuthCertResult(data)
                }
                Activity.RESULT_CANCELED -> {   // cancel
                    return
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun showAuthFailedDialog() {
        MessageConfirmDialog(this, "공인인증에 실패하였습니다.") {}
    }

    fun openAuthCertList() {
        // The request code 200 here must stay equal to the one checked in onActivityResult.
        startActivityForResult(
            Intent(this, AuthCertListActivity::class.java),
            200
        )
    }

    override fun onBackPressed() {
        // The system back button and the title bar back button share handleBack.
        handleBack()
    }
}
