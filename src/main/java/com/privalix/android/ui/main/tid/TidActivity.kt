/*
 * Hosts a WebView login page and lets that page call back into this activity through a JavaScript
 * interface named AndroidAppSSO. The load URL carries a random state, a fresh nonce and
 * percent-encoded device info that ends with the device's ANDROID_ID. When the page reports a
 * result through loginResult, the authorization code is passed to the presenter only if the state
 * matches. saveTokenAndFinish stores the tokens and returns RESULT_OK. The JavaScript callbacks
 * rely on the lateinit fields set in initViews.
 */
package com.privalix.android.ui.main.tid

import android.app.Activity
import android.os.Bundle
import android.provider.Settings
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import com.privalix.android.base.BaseActivity
import com.privalix.android.common.views.BrowserWebViewClient
import com.privalix.android.g.ServerConfig
import com.privalix.android.data.TidTokenData
import com.privalix.android.rnw.R
import com.privalix.android.ui.helpers.SessionManager
import android.view.View
import android.webkit.WebView
import com.privalix.android.ViewIds
import com.privalix.android.ui.helpers.SnackbarHelper
import java.util.UUID

class TidActivity : BaseActivity() {

    lateinit var mPresenter: TidLoginImpl
    lateinit var activity: Activity
    /**
     * Fixed for the life of this instance. loginResult drops any result that does not echo it
     * back.
     */
    private val state = UUID.randomUUID().toString()

    override fun initViews(savedInstanceState: Bundle?) {
        val idWebView = findViewById<WebView>(ViewIds.webView)
        idWebView.apply {
            val layoutParams = layoutParams
        }
        removeTitleBar()

        mPresenter = TidLoginImpl(application)

        activity = this

        // web setting
        idWebView.settings.run {
            javaScriptEnabled = true
        }

        // javascript 허용

        idWebView.addJavascriptInterface(this@TidActivity, "AndroidAppSSO")
        // 주소 처리
        idWebView.webViewClient = BrowserWebViewClient(activity)

        // The production login host is used only when baseUrl equals that exact string; any other
        // base URL gets the dev host.
        val url = StringBuffer().apply {
            append(if (ServerConfig.INSTANCE.baseUrl == "https://rest-api.automaker.example") "https://app.example/tid/login" else "https://app-dev.example/tid/login")
            append("?state=$state&display=appview&nonce=${UUID.randomUUID()}")
            append("&device_info=%7B%22os%22%3A%20%22Android%22%2C%20%22package_name%22%3A%22com.privalix.android.rnw%22%2C%20")

            val deviceId =
                Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)

            append("%22device_id%22%3A%20%22${deviceId}%22%7D")
        }.toString()

        idWebView.loadUrl(url)
    }

    fun removeTitleBar() {
        val idTitleBar = findViewById<View>(ViewIds.titleBar)
        (idTitleBar.parent as ViewGroup).removeView(idTitleBar)
    }


    @JavascriptInterface
    fun closeWebView() {
        activity.finish()
    }

    @JavascriptInterface
    fun openBrowser(url: String?) {
        SnackbarHelper.openBrowser(activity, url)
    }

    fun saveTokenAndFinish(data: TidTokenData) {
        SessionManager.getAppPref(this).setTidAccessToken(data.access_token)
        SessionManager.getAppPref(this).setTidRefreshToken(data.refresh_token)
        // expires_in is in seconds. For example, 3600 stores now plus 3,600,000 ms.
        SessionManager.getAppPref(this).setTidAccessTokenExpires(System.currentTimeMillis() + data.expires_in * 1000)

        setResult(Activity.RESULT_OK)
        activity.finish()
    }

    @JavascriptInterface
    fun loginResult(result: String?) {
        // For example, "cb?code=abc&state=S" splits into "cb", "code=abc" and "state=S".
        if (!result!!.split("&", "?").contains("state=$state")) return
        val url = result!!.split("=")
        // Takes the text after the first "=" up to the next "&", so "code=abc&state=S" yields
        // "abc". This assumes the code is the first parameter.
        val code = url[1].split("&")[0]
        mPresenter.requestAccessToken(code, this@TidActivity)
    }

    override fun getLayoutId(): Int? = R.layout.activity_webview_layout

}
