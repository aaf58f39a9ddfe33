/*
 * Lists the certificates held by a SecureStore in a RecyclerView and lets the user open one of
 * them or go to an import screen. On Android M and later, onStart checks the external-storage
 * write permission. If it is granted, the list loads at once. If not, onStart asks for it, and the
 * permission callback either loads the list or offers this app's settings page. Loading wraps each
 * CertificateData in an AuthCertData map, so certList, certItems and the adapter's positions share
 * the same indexes. Opening a row sends display strings in the Intent and the raw certificate
 * through GlobalHolder, then passes the detail screen's result (request 200) on to this activity's
 * caller.
 */
package com.privalix.android.eCommerce.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.secure.CertificateData
import app.secure.SecureException
import app.secure.SecureStore
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.eCommerce.data.AuthCertData
import com.privalix.android.eCommerce.ui.adapter.CertListAdapter
import com.privalix.android.eCommerce.holder.GlobalHolder
import com.privalix.android.rnw.R
import com.privalix.android.ui.dialogs.ConfirmDialog
import java.io.UnsupportedEncodingException

class AuthCertListActivity : BaseActivity() {

    /**
     * Raw store results, read again in openCertDetail, so index i must match row i of certItems
     * and of the adapter.
     */
    private var certList: ArrayList<Any>? = null
    /**
     * Only holds the most recently converted item while the loop runs.
     */
    private var certData: HashMap<String, Any>? = null
    private var certItems: MutableList<HashMap<String, Any>>? = null
    private var certManager: SecureStore? = null
    /**
     * Tells the dismiss listener whether the user went to settings, in which case the activity
     * must stay open.
     */
    var settingsOpened: Boolean = false

    /**
     * Used when the detail screen reports RESULT_OK.
     */
    private fun finishOk() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Runs on every onStart that has the permission, so returning from import or from settings
     * rebuilds the list from the store. A failure or an empty store shows a toast and leaves any
     * existing adapter as it is.
     */
    private fun loadCerts() {

        try {
            this@AuthCertListActivity.certManager = SecureStore.getInstance(this@AuthCertListActivity)

            println("RSKSWCertManager Cert Loading Mode ${this@AuthCertListActivity.certManager?.flags}")
            this@AuthCertListActivity.certManager?.setStorageFlags(15)

            if (this@AuthCertListActivity.certManager == null) {
                Toast.makeText(this@AuthCertListActivity, getString(R.string.msg_ecommerce_auth_cert_load, SecureStore.getVersion(this@AuthCertListActivity).toString()), Toast.LENGTH_SHORT).show()
                return
            }

            this@AuthCertListActivity.certList = this@AuthCertListActivity.certManager?.results

            // A null result and an empty result are treated the same way.
            if (this@AuthCertListActivity.certList == null || this@AuthCertListActivity.certList!!.isEmpty()) {

                Toast.makeText(this@AuthCertListActivity, getString(R.string.msg_ecommerce_auth_cert_not_exist), Toast.LENGTH_SHORT).show()
                return
            }

            this@AuthCertListActivity.certItems = ArrayList<HashMap<String, Any>>()

            var i = 0

            // For example, three results give three maps at positions 0, 1 and 2, matching
            // certList positions 0 to 2.
            while (i < this@AuthCertListActivity.certList!!.size) {
                this@AuthCertListActivity.certData = AuthCertData(this@AuthCertListActivity.certList!![i] as CertificateData)
                // The adapter works with plain maps, so each wrapper is stored as a HashMap.
                this@AuthCertListActivity.certItems!!.add(this@AuthCertListActivity.certData as HashMap<String, Any>)
                i++
            }

            // The row callback gives back the position and the row's map, and the position is used
            // later to index certList.
            findViewById<RecyclerView>(ViewIds.idEcommerceAuthCertRecyclerView).adapter = CertListAdapter(this@AuthCertListActivity, this@AuthCertListActivity.certItems as ArrayList<HashMap<String, Any>>) { position, mData ->
                this@AuthCertListActivity.openCertDetail(position, mData)
            }

            val mLayoutManager = LinearLayoutManager(this@AuthCertListActivity)
            findViewById<RecyclerView>(ViewIds.idEcommerceAuthCertRecyclerView).layoutManager = mLayoutManager
            findViewById<RecyclerView>(ViewIds.idEcommerceAuthCertRecyclerView).setHasFixedSize(true)

        } catch (ex: SecureException) {

            ex.printStackTrace()
            // Store errors show their code in the same load-failure message.
            Toast.makeText(this@AuthCertListActivity, getString(R.string.msg_ecommerce_auth_cert_load, ex.code.toString()), Toast.LENGTH_SHORT).show()

        } catch (ex: UnsupportedEncodingException) {

            ex.printStackTrace()
        }
    }

    private fun openCertDetail(position: Int, mData: Map<String, Any>) {
        val intent = Intent(this@AuthCertListActivity, AuthCertActivity::class.java)
        // A missing key becomes the text "null", because toString on a null value returns that
        // string.
        intent.putExtra("expiredImg", mData["expiredImg"].toString())
        intent.putExtra("policy", mData["policy"].toString())
        intent.putExtra("subjectName", mData["subjectName"].toString())
        intent.putExtra("issuerName", mData["issuerName"].toString())
        intent.putExtra("expiredTime", mData["expiredTime"].toString())
        // The certificate object at the same position goes through GlobalHolder, not the Intent
        // extras.
        GlobalHolder.Companion.setInstance(this@AuthCertListActivity.certList!![position] as CertificateData)

        // Request code 200 must match the branch in onActivityResult.
        startActivityForResult(intent, 200)
    }

    private fun setupTitleBar() {
        findViewById<TopTitleBar>(ViewIds.idEcommerceAuthCertTitleBar).setTitle("공인인증서")
        findViewById<TopTitleBar>(ViewIds.idEcommerceAuthCertTitleBar).setTopBarStyle(2)
        // The title bar button closes the screen without setting a result.
        findViewById<TopTitleBar>(ViewIds.idEcommerceAuthCertTitleBar).setButtonClickListener(View.OnClickListener { finish() }, 1)
    }

    private fun finishWithIntent(data: Intent?) {
        // The detail screen's data is passed on unchanged to this activity's caller.
        setResult(RESULT_FIRST_USER, data)
        finish()
    }

    override fun initViews(state: Bundle?) {
        setupTitleBar()

        findViewById<Button>(ViewIds.idEcommerceAuthCertImportButton).setOnClickListener {
            val intent = Intent(this@AuthCertListActivity, AuthCertImportActivity::class.java)
            // Started without a request code, so no result comes back here; the list reloads
            // through onStart when this screen is shown again.
            startActivity(intent)
        }
    }

    override fun getLayoutId(): Int? {
        return R.layout.activity_auth_cert_list_layout
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only request 200 is handled, and result codes not listed here fall through to the
            // super call.
            200 -> when (resultCode) {
                Activity.RESULT_OK -> finishOk()
                // Cancelling the detail screen keeps the user on the list.
                Activity.RESULT_CANCELED -> return
                Activity.RESULT_FIRST_USER -> finishWithIntent(data)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // 1000 matches the request made in onStart. An empty grantResults array counts as a
            // denial.
            1000 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadCerts()
            } else {
                // permission denied
                settingsOpened = false
                val msg = getString(R.string.msg_ecommerce_auth_cert_permission_denied, getString(R.string.app_name))
                val positiveText = getString(R.string.label_dialog_confirm)
                val negativeText = getString(R.string.label_dialog_cancel)
                // The confirm action opens this app's details page in system settings.
                val dialog = ConfirmDialog(this@AuthCertListActivity, msg, positiveText, negativeText, {
                    val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // Set before leaving so that the dismissal caused by this choice does not
                    // finish the activity; onStart then reloads when the user returns.
                    settingsOpened = true
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivity(intent)
                }).getDialog()
                dialog.setOnDismissListener(DialogInterface.OnDismissListener {
                    // Any other dismissal, such as cancel, closes this screen.
                    if (!settingsOpened) {
                        finish()
                    }
                })
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStart() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On versions before M, this block is skipped and nothing loads here.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 1000)
            } else {
                loadCerts()
            }
        }
        super.onStart()
    }

}
