/*
 * Imports a certificate from another device over a secure channel and stores it on this device. On
 * start the activity checks the storage permission, then runs a background handshake that yields a
 * 12-character code, which is shown to the user in three groups. Only after that code is shown
 * does the import button send a signing request on the same channel. The result code of each step
 * picks what happens next, and most dialogs end by calling finish, which closes the channel. The
 * channel and the store are shared fields: the first task sets them and the second reads them, so
 * the steps must run in the order handshake, display, then import.
 */
package com.privalix.android.eCommerce.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.secure.SecureChannel
import app.secure.SecureException
import app.secure.SecureStore
import app.secure.Settings2
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.eCommerce.network.ApiSpec
import com.privalix.android.rnw.R
import com.privalix.android.ui.dialogs.ConfirmDialog
import com.privalix.android.ui.dialogs.MessageConfirmDialog
import java.io.IOException
import java.util.Hashtable

class AuthCertImportActivity : BaseActivity() {

    /**
     * Null until the handshake task creates it. importCertificate reuses it for sign() and, on
     * SC201, for its cert and key, and finish closes it.
     */
    private var certRequest: SecureChannel? = null
    /**
     * Obtained on the main thread just before the handshake runs. importCertificate dereferences
     * it with !!, so it relies on loadAuthNumber having started first.
     */
    private var certHelper: SecureStore? = null
    /**
     * Set when the user chooses to open app settings from the denial dialog, so dismissing that
     * dialog does not close the activity.
     */
    private var isSettingsActionDone = false
    /**
     * Becomes true only when SC200 puts the code on screen. It gates the import button.
     */
    private var numberShown = false
    /**
     * Makes the handshake start at most once per instance, although initViews, onStart and the
     * permission result can each call loadAuthNumber.
     */
    private var numberRequested = false

    override fun getLayoutId(): Int? {
        return R.layout.activity_auth_cert_import_layout
    }

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<TopTitleBar>(ViewIds.idTopTitleBar).setTitle("공인인증서 가져오기")
        findViewById<TopTitleBar>(ViewIds.idTopTitleBar).setTopBarStyle(2)
        findViewById<TopTitleBar>(ViewIds.idTopTitleBar).setButtonClickListener({ finish() }, 1)
        findViewById<TextView>(ViewIds.idTxtAuthCertImportHelpMsg).text = getString(R.string.importMsg, ApiSpec.getInstallUrl());
        findViewById<Button>(ViewIds.idBtnAuthCertImport).setOnClickListener { importCertificate(this) }
        // This call comes before the permission check in onStart, and the guard flag turns any
        // later call into a no-op.
        loadAuthNumber(this)
    }

    private fun loadAuthNumber(activity: AuthCertImportActivity) {
        if (numberRequested) return
        numberRequested = true
        object : AsyncTask<Void, Void, Hashtable<String, Any?>>() {

            override fun doInBackground(vararg p0: Void?): Hashtable<String, Any?>? {
                val item = Hashtable<String, Any?>()
                // A handshake error returns a fresh table with an empty NUMBER, so onPostExecute
                // always finds all three keys. On success the handshake's own table is reused and
                // the formatted number is added to it.
                val table = try {
                    certRequest = SecureChannel(activity, ApiSpec.getDomain(), ApiSpec.getPort())
                    certRequest!!.handshake() as Hashtable<String, Any?>
                } catch (se: SecureException) {
                    item["CODE"] = se.code.toString()
                    item["MESSAGE"] = se.message
                    item["NUMBER"] = ""
                    return item
                }
                try {
                    val auth = certRequest!!.generatedNumber()
                    // Needs at least 12 characters. For example, "123456789012" becomes
                    // "1234-5678-9012", and any characters past the twelfth are dropped.
                    table["NUMBER"] = auth.substring(0, 4) + "-" + auth.substring(4, 8) + "-" + auth.substring(8, 12)
                } catch (se: SecureException) {
                    table["CODE"] = se.code.toString()
                    table["MESSAGE"] = se.message
                    table["NUMBER"] = ""
                    return table
                }
                return table
            }

            override fun onPostExecute(result: Hashtable<String, Any?>) {
                // Any?.toString() turns a missing key into the string "null", so a table without
                // CODE goes to the else branch.
                val code = result["CODE"].toString()
                val msg = result["MESSAGE"].toString()
                val number = result["NUMBER"].toString()
                when (code) {
                    "SC200" -> {
                        // This is the only branch with no dialog: the activity stays open and
                        // importing becomes possible.
                        numberShown = true
                        val numberv = findViewById<TextView>(ViewIds.idTxtAuthCertImportCode)
                        numberv.text = number
                    }
                    "NT300" -> MessageConfirmDialog(activity, "네트워크 접속이 실패 하였습니다.", {
                        finish()
                    })
                    "PT118" -> MessageConfirmDialog(activity, msg, {
                        finish()
                    })
                    else -> MessageConfirmDialog(activity, msg, { finish() })
                }
            }

            override fun onPreExecute() {
                certHelper = SecureStore.getInstance(activity)
                Settings2.lastError = Settings2.modeValue
            }
        }.execute()
    }

    private fun importCertificate(activity: AuthCertImportActivity) {
        // Taps are ignored until the code is shown, which also means certRequest has already been
        // created.
        if (!numberShown) return
        object : AsyncTask<Void, Void, Hashtable<String, Any?>>() {

            override fun doInBackground(vararg p0: Void?): Hashtable<String, Any?>? {
                return certRequest!!.sign() as Hashtable<String, Any?>
            }

            override fun onPostExecute(result: Hashtable<String, Any?>) {
                // The storage mode is set before either save branch runs.
                certHelper!!.setStorageMode(4)
                val code = result["CODE"].toString()
                val msg = result["MESSAGE"].toString()
                when (code) {
                    "SC203" -> {
                        // SC203 carries four byte arrays in the result and saves them together.
                        // SC201 instead reads the cert and key held by the channel and saves those
                        // two.
                        val cert = result["CERT"] as ByteArray
                        val key = result["KEY"] as ByteArray
                        val kmCert = result["KMCERT"] as ByteArray
                        val kmKey = result["KMKEY"] as ByteArray
                        try {
                            if (certHelper?.saveAll(cert, key, kmCert, kmKey)!!) {
                                MessageConfirmDialog(activity, "인증서 가져오기가 성공하였습니다.", {
                                    finish()
                                })
                            } else {
                                MessageConfirmDialog(activity, "인증서 저장에 문제가 생겼습니다.", {
                                    finish()
                                })
                            }
                        } catch (ioe: IOException) {
                            MessageConfirmDialog(activity, "인증서 저장에 문제가 생겼습니다.", {
                                finish()
                            })
                        }
                    }
                    "NT300" -> MessageConfirmDialog(activity, msg, { finish() })
                    "SC201" -> {
                        val cert = certRequest!!.cert
                        val key = certRequest!!.key
                        try {
                            if (certHelper?.saveFiles(cert, key)!!) {
                                MessageConfirmDialog(activity, "인증서 가져오기가 성공하였습니다.", {
                                    finish()
                                })
                            } else {
                                MessageConfirmDialog(activity, "인증서 저장에 문제가 생겼습니다.", {
                                    finish()
                                })
                            }
                        } catch (ioe: IOException) {
                            MessageConfirmDialog(activity, "인증서 저장에 문제가 생겼습니다.", {
                                finish()
                            })
                        }
                    }
                    "PT115" -> MessageConfirmDialog(activity, "인증서 내보내기를 하는 기기의 인증서 내보내기 과정을 먼저 수행하세요.", { })
                    else -> MessageConfirmDialog(activity, msg, { finish() })
                }
            }

            override fun onPreExecute() {

            }
        }.execute()
    }

    /**
     * Each dialog callback that calls finish goes through here, so the channel is closed before
     * the activity ends.
     */
    override fun finish() {
        certRequest?.closeChannels()
        super<BaseActivity>.finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Must match the request code passed to requestPermissions in onStart.
        val checkRequestCode = 1000
        if (requestCode == checkRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                loadAuthNumber(this)
            } else {
                // Reset so that only a settings choice made in this dialog keeps the activity
                // alive when it is dismissed.
                isSettingsActionDone = false
                ConfirmDialog(
                        this,
                        getString(
                                R.string.msg_ecommerce_auth_cert_permission_denied,
                                getString(
                                        R.string.app_name
                                )
                        ),
                        getString(R.string.label_dialog_confirm),
                        getString(R.string.label_dialog_cancel)
                ) {
                    val setPermissionIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // Set before the settings screen opens, because the dismiss listener reads it.
                    isSettingsActionDone = true
                    setPermissionIntent.data = Uri.fromParts("package", this.packageName, null)
                    startActivity(setPermissionIntent)
                }.getDialog().setOnDismissListener {
                    // Cancelling or dismissing without going to settings closes the screen.
                    if (!isSettingsActionDone) finish()
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStart() {
        // Below API 23 no runtime request is made, and the handshake depends on the call from
        // initViews.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_DENIED
            )
                // The answer arrives in onRequestPermissionsResult with request code 1000.
                requestPermissions(
                        arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        1000
                )
            else {
                loadAuthNumber(this)
            }
        }
        super.onStart()
    }
}
