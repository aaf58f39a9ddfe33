/*
 * Shows a modal password prompt, sends a hash of the typed password to an account-check endpoint,
 * and on success stores the returned token and runs the given callback. The init block inflates
 * the layout, injects the API service, shows a separate non-cancelable AlertDialog, and attaches
 * the nested listeners to that dialog's views. Every listener looks up its views on that shown
 * dialog instead of holding references to them. PasswordTextWatcher restyles the field on each
 * edit and enables the confirm button. checkPassword sends the request on the IO scheduler,
 * handles the reply on the main thread, and disposes its subscription in both outcomes.
 */
package com.privalix.android.ui.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.privalix.android.MyRenaultApplication
import com.privalix.android.ViewIds.idCheckPwBtnNegative
import com.privalix.android.ViewIds.idCheckPwBtnPositive
import com.privalix.android.ViewIds.idCheckPwDelBtn
import com.privalix.android.ViewIds.idCheckPwEt
import com.privalix.android.ViewIds.idCheckPwIcon
import com.privalix.android.ViewIds.idCheckPwLabel
import com.privalix.android.ViewIds.idCheckPwShowBtn
import com.privalix.android.ViewIds.idChecktxtValid
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.data.AccountCheckData
import com.privalix.android.g.ApiService
import com.privalix.android.logging.Logger
import com.privalix.android.prefs.AppPreferences
import com.privalix.android.prefs.PasswordHasher
import com.privalix.android.rnw.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import com.privalix.android.ui.main.my.MyActivity

import java.util.HashMap

import javax.inject.Inject

/**
 * The Builder base is built from the activity, but the dialog the user sees is a separate one that
 * init creates and shows. So constructing this object is enough to display it, and callback runs
 * only after a successful check. The activity is later cast to MyActivity for the loading and
 * message calls, so it must be one.
 */
class CheckPasswordDialog(
    val activity: Activity,
    applicationComponent: Application,
    private val callback: () -> Unit
) : AlertDialog.Builder(activity) {

    /**
     * Inflated with a null parent, so the root's layout params are not resolved against a
     * container before setView.
     */
    private val contentView: ViewGroup
    /**
     * Preferences instance whose consolidation value is sent with each check request.
     */
    private val sessionManager: AppPreferences
    /**
     * Filled by the inject call in init, which runs before any click can reach checkPassword.
     */
    @Inject
    lateinit var mNetworkApiService: ApiService

    /**
     * The shown dialog that checkPassword and its result handlers query. It is assigned as the
     * last step of init.
     */
    private val passwordDialog: AlertDialog

    init {
        contentView = activity.layoutInflater.inflate(R.layout.dialog_check_password_layout, null) as ViewGroup
        sessionManager = AppPreferences.factory.create(MyRenaultApplication.getInstance().appContext)
        (applicationComponent as MyRenaultApplication).applicationComponent.inject(this)

        val tempBuilder: AlertDialog.Builder = AlertDialog.Builder(activity)
        val alertDialog: AlertDialog = tempBuilder.create()
        alertDialog.setView(contentView)
        alertDialog.setCancelable(false)
        // show() comes before the findViewById calls because an AlertDialog installs its view
        // hierarchy only when it is created. Looking views up earlier would return null.
        alertDialog.show()

        val watcher: PasswordTextWatcher = PasswordTextWatcher(alertDialog, this, applicationComponent)
        alertDialog.findViewById<EditText>(idCheckPwEt).addTextChangedListener(watcher)
        alertDialog.findViewById<ImageView>(idCheckPwDelBtn).setOnClickListener(ClearInputClickListener(alertDialog))
        alertDialog.findViewById<ImageView>(idCheckPwShowBtn).setOnClickListener(TogglePasswordClickListener(alertDialog))

        alertDialog.findViewById<BaseTextView>(idCheckPwBtnNegative).setOnClickListener(
            DismissClickListener(
                alertDialog
            )
        )
        alertDialog.findViewById<BaseTextView>(idCheckPwBtnPositive).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    checkPassword()
                }
            })
        this.passwordDialog = alertDialog
    }

    /**
     * Restyles the field on every text change and decides whether the confirm button is usable.
     * The checkPasswordDialog argument is not stored.
     */
    class PasswordTextWatcher
        (
        private val dialog: AlertDialog,
        checkPasswordDialog: CheckPasswordDialog,
        private val application: Application
    ) : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The highlight only applies while the field has focus. Without focus, the label fades
            // out, the icon turns gray and the clear button is hidden, whatever the text is.
            if (dialog.findViewById<EditText>(idCheckPwEt).hasFocus()) {
                if (s.toString().length > 0) {
                    dialog.findViewById<BaseTextView>(idCheckPwLabel).animate().alpha(1f).start()
                    dialog.findViewById<ImageView>(idCheckPwIcon).setColorFilter(
                        SessionManager.getLineYellowColor(dialog.getContext()),
                        PorterDuff.Mode.SRC_IN
                    )
                    // Non-empty text uses the default typeface. Empty text switches back to the
                    // bundled font resource.
                    dialog.findViewById<EditText>(idCheckPwEt).setTypeface(Typeface.DEFAULT)
                    dialog.findViewById<ImageView>(idCheckPwDelBtn).visibility = View.VISIBLE
                } else {
                    dialog.findViewById<BaseTextView>(idCheckPwLabel).animate().alpha(0f).start()
                    dialog.findViewById<ImageView>(idCheckPwIcon).setColorFilter(
                        SessionManager.getLineGrayColor(dialog.getContext()),
                        PorterDuff.Mode.SRC_IN
                    )
                    dialog.findViewById<EditText>(idCheckPwEt).setTypeface(
                        ResourcesCompat.getFont(
                            dialog.getContext()!!,
                            R.font.renault_samsung_motors_regular
                        )
                    )
                    dialog.findViewById<ImageView>(idCheckPwDelBtn).visibility = View.GONE
                }
            } else {
                dialog.findViewById<BaseTextView>(idCheckPwLabel).animate().alpha(0f).start()
                dialog.findViewById<ImageView>(idCheckPwIcon).setColorFilter(
                    SessionManager.getLineGrayColor(dialog.getContext()),
                    PorterDuff.Mode.SRC_IN
                )
                dialog.findViewById<ImageView>(idCheckPwDelBtn).visibility = View.GONE
            }
            // This check runs outside the focus branch, so it applies on every change. For
            // example, "abc" (length 3) leaves the button disabled and gray, while "abcd" (length
            // 4) enables it and turns its text black.
            if (s!!.length > 3) {
                dialog.findViewById<BaseTextView>(idCheckPwBtnPositive).isEnabled = true
                dialog.findViewById<BaseTextView>(idCheckPwBtnPositive).setTextColor(
                    ContextCompat.getColor(
                        application,
                        R.color.color_black
                    )
                )
            } else {
                dialog.findViewById<BaseTextView>(idCheckPwBtnPositive).isEnabled = false
                dialog.findViewById<BaseTextView>(idCheckPwBtnPositive).setTextColor(
                    ContextCompat.getColor(
                        application,
                        R.color.color_cccccc
                    )
                )
            }
        }

        override fun beforeTextChanged(s: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(e: Editable?) {}
    }

    private class ClearInputClickListener
        (private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            // Clearing the text fires onTextChanged again with empty input. That hides this button
            // again and disables the confirm button.
            dialog.findViewById<EditText>(idCheckPwEt).text.clear()
        }
    }

    private class TogglePasswordClickListener
        (private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            // 129 = text|textPassword (hidden), 145 = text|textVisiblePassword (shown)
            if (dialog.findViewById<EditText>(idCheckPwEt).inputType == 129) {
                dialog.findViewById<EditText>(idCheckPwEt).inputType = 145
                dialog.findViewById<EditText>(idCheckPwEt)
                    .setSelection(dialog.findViewById<EditText>(idCheckPwEt).length())
                dialog.findViewById<ImageView>(idCheckPwShowBtn)
                    .setImageResource(R.drawable.vic_eye_grey_200)
            } else {
                dialog.findViewById<EditText>(idCheckPwEt).inputType = 129
                dialog.findViewById<EditText>(idCheckPwEt)
                    .setSelection(dialog.findViewById<EditText>(idCheckPwEt).length())
                dialog.findViewById<ImageView>(idCheckPwShowBtn)
                    .setImageResource(R.drawable.vic_show_grey_200)
            }
        }
    }

    /**
     * Closes the prompt without a request, so callback is not run.
     */
    private class DismissClickListener
        (private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    /**
     * Builds the request, shows the activity's loading state, and subscribes. Every path through
     * the result or error handler hides the loading state again.
     */
    private fun checkPassword() {
        val disposables: CompositeDisposable
        // A new container is made for each call, so repeated taps after a failure each get their
        // own subscription, which is disposed after its reply.
        disposables = CompositeDisposable()
        (activity as MyActivity).showLoading()

        val param: HashMap<String, String?> = HashMap()
        val hasher: PasswordHasher = PasswordHasher()
        val inputPw: EditText = passwordDialog!!.findViewById<EditText>(idCheckPwEt)
        // Only the output of PasswordHasher.hash is placed in the map, never the raw typed text.
        param["password"] = hasher.hash(inputPw.getText().toString())
        param["goal"] = "MU"
        param["consolidation"] = sessionManager.consolidation

        // The request is subscribed on the IO scheduler and observed on the main thread, so both
        // consumers can touch views and dialogs directly.
        val disp =
            mNetworkApiService.checkAccountAlt(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        disposables.add(disp.subscribe(object : Consumer<AccountCheckData> {
            override fun accept(result: AccountCheckData) {
                Logger.logErrorTagged("DEV", "Result : "+result)
                (activity as MyActivity).hideLoading()
                // Success needs both conditions. For example, loginCode "1" with an empty token
                // takes the failure branch, as does any other loginCode with a token.
                if ("1" == result.data.loginCode && result.data.token.length > 0) {
                    // The token is written through a freshly created preferences instance. Then
                    // the prompt is dismissed before the callback runs.
                    AppPreferences.factory.create(MyRenaultApplication.getInstance().appContext).tempToken = result.data.token
                    passwordDialog!!.dismiss()
                    callback!!()
                } else {
                    // On a rejected password the dialog stays open with a red message and a red
                    // icon, so the user can edit the field and submit again.
                    val txtValid: TextView = passwordDialog!!.findViewById<BaseTextView>(
                        idChecktxtValid
                    )
                    txtValid.setText(activity.getString(R.string.label_wrong_paswword_confirm))
                    passwordDialog!!.findViewById<BaseTextView>(idChecktxtValid).setTextColor(
                        SessionManager.getLineRedColor(context)
                    )
                    passwordDialog!!.findViewById<ImageView>(idCheckPwIcon).setColorFilter(
                        SessionManager.getLineRedColor(context),
                        PorterDuff.Mode.SRC_IN
                    )
                }
                // Releases this call's subscription once the reply has been handled.
                disposables.dispose()
            }
        }, object : Consumer<Throwable> {
            // Unlike a rejected password, a transport or server error dismisses the prompt
            // entirely and shows a generic server error through the activity. The callback is not
            // run.
            override fun accept(error: Throwable) {
                Logger.logErrorTagged("DEV", "error : " + error.message)
                passwordDialog!!.dismiss()
                (activity as MyActivity).hideLoading()
                (activity as MyActivity).showLootMessage(
                    MyRenaultApplication.getInstance().getString(
                        R.string.label_error_server
                    )
                )
                disposables.dispose()
            }
        }))
    }
}
