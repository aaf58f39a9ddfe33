/*
 * Shows a web view that loads a fixed service path through Analytics.buildUrl. A custom chrome
 * client and a JavaScript bridge named PrivaLixApp are attached before the page loads.
 */
package com.privalix.android.ui.main.qna

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.common.views.BaseWebView
import com.privalix.android.common.views.CustomWebChromeClient
import com.privalix.android.web.bridge.WebBridge
import com.privalix.android.prefs.Analytics
import com.privalix.android.ui.helpers.SnackbarHelper
import com.privalix.android.rnw.R

/**
 * QnA Fragment
 */
class QnaFragment : Fragment() {

    /**
     * Passes the host activity to SnackbarHelper.finishProcess. The cast requires the host to be a
     * BaseActivity.
     */
    fun setupActivity() {
        SnackbarHelper.finishProcess(activity as BaseActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_qna, container, false)

        // Needs an attached activity, because activity!! throws otherwise.
        view.findViewById<BaseWebView>(ViewIds.idWebView).webChromeClient = CustomWebChromeClient(view.context!!, activity!!)

        // The bridge is registered before loadUrl, so scripts on the loaded page can reach it as
        // PrivaLixApp.
        view.findViewById<BaseWebView>(ViewIds.idWebView).addJavascriptInterface(
            WebBridge(activity!!, view.findViewById(ViewIds.idWebView)),
            "PrivaLixApp"
        )

        // The fixed path goes through Analytics.buildUrl, as the Happy Care page's path does.
        view.findViewById<BaseWebView>(ViewIds.idWebView).loadUrl(Analytics.buildUrl("/2017/service/svc_angelcenter.jsp"))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
