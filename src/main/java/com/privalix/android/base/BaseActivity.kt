/*
 * A base screen that sets up the keyboard service, an optional layout and a loading dialog in
 * onCreate, then passes view setup to subclasses through initViews. The BaseView loading calls all
 * go through that one dialog. The activity adds itself to ActivityTracker on each resume and
 * removes itself on destroy.
 */
package com.privalix.android.base

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.privalix.android.common.views.LoadingDialog
import com.privalix.android.rnw.R
import com.privalix.android.ui.login.LoginActivity
import com.privalix.android.ui.utils.ActivityTracker

abstract class BaseActivity : AppCompatActivity(), BaseView {
    lateinit var imm: InputMethodManager
    /**
     * Created in onCreate and set to null in onDestroy, so it is non-null only between those two
     * calls.
     */
    private var progressDialog: LoadingDialog? = null

    /**
     * Returning null skips setContentView.
     */
    abstract fun getLayoutId(): Int?

    abstract fun initViews(savedInstanceState: Bundle?)

    private fun createProgressDialog() {
        if (progressDialog == null) {
            progressDialog = LoadingDialog(this).apply {
                isIndeterminate = true
                setCancelable(false)
            }
        }
    }

    fun dismissProgressDialog() {
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    fun hideKeyboard() {
        val decorView = window.decorView
        imm.hideSoftInputFromWindow(decorView.windowToken, 0)
    }

    /**
     * Must run after onCreate and before onDestroy, because the dialog is dereferenced with !!. A
     * call while the dialog is already showing is ignored. A messageId of 0 keeps the message that
     * was set before.
     */
    fun showProgressDialog(messageId: Int, listener: DialogInterface.OnKeyListener?) {
        if (isFinishing) return

        progressDialog!!.let { dialog ->
            if (dialog.isShowing) return

            if (messageId != 0) {
                dialog.setMessage(resources.getString(messageId))
            }

            // With no listener the dialog cannot be cancelled. With a listener, key events such as
            // Back go to that listener.
            if (listener == null) {
                dialog.setCancelable(false)
            } else {
                dialog.setOnKeyListener(listener)
            }

            dialog.show()
        }
    }

    override fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun hideLoading() {
        dismissProgressDialog()
    }

    override fun showLoading() {
        showProgressDialog(R.string.loading, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        Log.d("package name", applicationContext.packageName)

        getLayoutId()?.let { setContentView(it) }
        // Built before initViews, so a subclass may call showLoading while it sets up its views.
        createProgressDialog()
        initViews(savedInstanceState)

        // LoginActivity gets a stable full-screen layout. Every other screen also asks for dark
        // status bar icons through the light flag.
        window.decorView.systemUiVisibility = when (this) {
            is LoginActivity -> View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            else -> View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    override fun onDestroy() {
        ActivityTracker.peekInstance()?.removeActivity(this)
        super.onDestroy()
        System.gc()
        System.runFinalization()
        // Dismissed before the reference is dropped.
        dismissProgressDialog()
        progressDialog = null
    }

    override fun onResume() {
        super.onResume()
        ActivityTracker.companion.instance.addActivity(this)
    }

    override fun onStop() {
        super.onStop()
    }

    fun showKeyBoard(view: View) {
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }
}
