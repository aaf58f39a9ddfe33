/*
 * Shows a web page's JavaScript popups, alerts, confirms and file-picker requests with the app's
 * own UI. A new window opens as a child WebView inside a full-screen Dialog. The child routes
 * intent: links to other apps and loads all other links itself. The child's close request
 * dismisses that dialog. Alerts and confirms go to app dialogs that resolve the pending JsResult,
 * and file picks go to an optional helper.
 */
package com.privalix.android.common.views

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.privalix.android.logging.Logger
import com.privalix.android.ui.dialogs.ConfirmDialog
import com.privalix.android.ui.dialogs.MessageConfirmDialog
import com.privalix.android.ui.utils.PermissionHelper

class CustomWebChromeClient(private val context: Context, private val activity: Activity) :
	WebChromeClient() {
	
	/**
	 * Set only through the secondary constructor, so it stays null with the primary one.
	 */
	private var fileChooser: PermissionHelper? = null
	
	constructor(context: Context, activity: Activity, fileChooser: PermissionHelper?) : this(context, activity) {
		this.fileChooser = fileChooser
	}
	
	override fun onCreateWindow(
		view: WebView?,
		isDialog: Boolean,
		isUserGesture: Boolean,
		resultMsg: Message?
	): Boolean {
		Logger.logInfo(">>> onCreateWindow 호출 \n $view \n $isDialog \n $isUserGesture \n $resultMsg")
		
		// 새 창은 전체 화면 Dialog 안의 WebView로 띄움
		val childWebView = WebView(context)
		childWebView.settings.javaScriptEnabled = true
		// The dialog is built on the opener view's context, while the child WebView uses the
		// stored context.
		val dialog = Dialog(view?.context) // Dialog 생성
		dialog.setContentView(childWebView) // Dialog안에 WebView 넣기
		val params = dialog.window.attributes
		params.width = FrameLayout.LayoutParams.MATCH_PARENT
		params.height = FrameLayout.LayoutParams.MATCH_PARENT
		dialog.window.attributes = params
		dialog.show()
		// Returning true for every URL keeps each navigation under this method's control.
		childWebView.webViewClient = object : WebViewClient() {
			override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
				if (url.startsWith("intent:")) { // intent: 스킴은 외부 앱으로 연다
					try {
						val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
						activity.startActivity(intent)
					} catch (e: Exception) {
						// 무시
					}
				} else { // 그 외에는 자식 WebView에서 로드
					view.loadUrl(url)
				}
				return true
			}
		}
		
		childWebView.webChromeClient = object : WebChromeClient() {
			override fun onCloseWindow(window: WebView?) {
				Logger.logInfo(">>> closeWindow 호출")
				// Runs when the child page calls window.close().
				dialog.dismiss()
			}
		}
		(resultMsg?.obj as WebView.WebViewTransport).webView = childWebView
		// Sending the transport back hands the child WebView to the page that opened the window.
		resultMsg.sendToTarget()
		return true
	}
	
	override fun onJsAlert(
		view: WebView,
		url: String,
		message: String,
		result: JsResult
	): Boolean {
		// The page's script stays paused until the dialog callback confirms the result.
		MessageConfirmDialog(activity, message) { result.confirm() }
		return true
	}
	
	override fun onJsConfirm(
		view: WebView,
		url: String,
		message: String,
		result: JsResult
	): Boolean {
		// Confirm and cancel become true and false for the page's confirm() call.
		ConfirmDialog(activity, message, { result.confirm() }, { result.cancel() })
		return true
	}
	
	override fun onShowFileChooser(
		webView: WebView,
		filePathCallback: ValueCallback<Array<Uri>>,
		fileChooserParams: FileChooserParams
	): Boolean {
		// Without a helper this returns false, so no picker is shown here.
		return if (fileChooser !== null) {
			fileChooser!!.showFileChooser(
				webView,
				filePathCallback,
				fileChooserParams
			)
		} else false
	}
}
