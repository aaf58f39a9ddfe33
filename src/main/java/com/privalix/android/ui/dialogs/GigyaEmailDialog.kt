/*
 * Shows a non-cancelable dialog in which the user enters an email address to reset a Gigya
 * account. The constructor injects the API service, then creates and shows the dialog. It wires a
 * text watcher, a clear button and two action buttons, and pre-fills the field from stored
 * preferences. The watcher keeps the positive button enabled only while the text matches the
 * platform email pattern. Tapping it calls sendEmail, which hashes the text and calls
 * resetGigyaAccount off the main thread. The result updates MainActivity's loading state and
 * message on the main thread.
 */
package com.privalix.android.ui.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.privalix.android.MyRenaultApplication
import com.privalix.android.ViewIds
import com.privalix.android.logging.Logger
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.data.CommonData
import com.privalix.android.g.ApiService
import com.privalix.android.prefs.AppPreferences
import com.privalix.android.prefs.PasswordHasher
import com.privalix.android.rnw.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import com.privalix.android.ui.main.MainActivity
import javax.inject.Inject

/**
 * applicationComponent must be a MyRenaultApplication, because init casts it to reach the
 * injector. The activity must be a MainActivity once sendEmail runs.
 */
class GigyaEmailDialog ( val activity: Activity, applicationComponent: Application, private val callback: () -> Unit) :
     AlertDialog.Builder(activity) {



    /**
     * Filled by the inject call in init; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mNetworkApiService: ApiService

    /**
     * Assigned only at the end of init; inside init the local dialog of the same name is used, and
     * the listeners capture that local.
     */
    private var dialog: AlertDialog
    private var contentView: View


    /**
     * Supplies the consolidation value sent with the reset request.
     */
    private var session: AppPreferences

    init {
        contentView = activity.layoutInflater.inflate(R.layout.dialog_gigya_email_layout, null) as ViewGroup
        session = AppPreferences.factory.create(MyRenaultApplication.getInstance().appContext)
        (applicationComponent as MyRenaultApplication).applicationComponent.inject(this)



        // show() installs the custom content, so it must come before the findViewById lookups
        // below or they would not find the inflated views.
        val dialog = AlertDialog.Builder(activity).create()
        dialog.setView(contentView)
        // Back press and outside taps do nothing; the dialog closes only through the negative
        // button or a successful reset.
        dialog.setCancelable(false)
        dialog.show()



        val textWatcher = object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }


            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(s.toString().length > 0) {
                    dialog.findViewById<BaseTextView>(ViewIds.idGigyaEmailLabel).animate().alpha(1.0f).start()
                    dialog.findViewById<ImageView>(ViewIds.idGigyaEmailIcon).setColorFilter(
                        SessionManager.getLineYellowColor(dialog.context),
                        PorterDuff.Mode.SRC_IN
                    )
                    dialog.findViewById<EditText>(ViewIds.idGigyaEmailEt).typeface = Typeface.DEFAULT
                    dialog.findViewById<ImageView>(ViewIds.idGigyaEmailDelBtn).visibility = View.VISIBLE
                }else{
                    dialog.findViewById<BaseTextView>(ViewIds.idGigyaEmailLabel).animate().alpha(0.0f).start()
                    dialog.findViewById<ImageView>(ViewIds.idGigyaEmailIcon).setColorFilter(
                        SessionManager.getLineGrayColor(dialog.context),
                        PorterDuff.Mode.SRC_IN
                    )
                    // An empty field switches to the regular custom font, and a non-empty one
                    // switches to Typeface.DEFAULT.
                    dialog.findViewById<EditText>(ViewIds.idGigyaEmailEt).typeface = ResourcesCompat.getFont(dialog.context!!, R.font.renault_samsung_motors_regular)
                    dialog.findViewById<ImageView>(ViewIds.idGigyaEmailDelBtn).visibility = View.GONE
                }

                // Both checks must pass; a single character never enables the button, whatever the
                // pattern says.
                if(s!!.length > 1 && Patterns.EMAIL_ADDRESS.toRegex().matches(s.toString())){
                    dialog.findViewById<BaseTextView>(ViewIds.idGigyaEmailBtnPositive).isEnabled = true
                    dialog.findViewById<BaseTextView>(ViewIds.idGigyaEmailBtnPositive).setTextColor(
                        ContextCompat.getColor(applicationComponent, R.color.color_black))
                }else{
                    dialog.findViewById<BaseTextView>(ViewIds.idGigyaEmailBtnPositive).isEnabled = false
                    dialog.findViewById<BaseTextView>(ViewIds.idGigyaEmailBtnPositive).setTextColor(
                        ContextCompat.getColor(applicationComponent, R.color.color_cccccc))
                }
            }

        }


        dialog.findViewById<EditText>(ViewIds.idGigyaEmailEt).addTextChangedListener(textWatcher)

        dialog.findViewById<ImageView>(ViewIds.idGigyaEmailDelBtn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Clearing fires the watcher, which resets the label, icon, font, delete button
                // and positive button to their empty state.
                dialog.findViewById<EditText>(ViewIds.idGigyaEmailEt).text.clear()
            }

        })

        dialog.findViewById<BaseTextView>(ViewIds.idGigyaEmailBtnNegative).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Dismisses without contacting the server.
                dialog.dismiss()
            }
        })

        dialog.findViewById<BaseTextView>(ViewIds.idGigyaEmailBtnPositive).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                sendEmail()
            }

        })


        // Pre-fill the input with the stored address
        val gigyaPreferences = AppPreferences.factory.create(MyRenaultApplication.getInstance().appContext)
        // setText below fires the watcher, so a stored value that matches the pattern leaves the
        // positive button enabled from the start.
        val gigyaUid = gigyaPreferences.gigyaId

        Logger.logError("email : ${gigyaUid}")
        if(gigyaUid.length > 0){
            dialog.findViewById<EditText>(ViewIds.idGigyaEmailEt).setText(gigyaUid)
        }



        // sendEmail reads this field, which is safe because clicks can only happen after the
        // constructor returns.
        this.dialog = dialog
    }

    private fun sendEmail() {
        // Each tap gets its own container, which the completion action disposes.
        val apiObservable = CompositeDisposable()


        // Loading is shown before the request starts, and each of the success and error paths
        // hides it.
        val main = activity as MainActivity
        main.showLoading()

        val hasher = PasswordHasher()
        // The request carries hasher.hash of the typed text, not the text itself.
        val email = hasher.hash(dialog.findViewById<EditText>(ViewIds.idGigyaEmailEt).text.toString())

        // The call runs on the io scheduler; results return on the main thread, so the UI calls in
        // the consumers are allowed.
        apiObservable.add(mNetworkApiService.resetGigyaAccount(email, session.consolidation).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(object : Consumer<CommonData> {
            // Success closes the dialog and shows a fixed confirmation message via MainActivity.
            override fun accept(result: CommonData?) {
                Logger.logErrorTagged("HYO", "Result : $result")
                dialog.dismiss()
                val main = activity as MainActivity
                main.hideLoading()
                main.showMessage(
                    "이메일 재전송이 완료되었습니다.\n이메일을 확인해주세요.",
                    false
                )
            }
        }, object : Consumer<Throwable> {
            // On error the dialog stays open, so the user can edit and retry; only a server-error
            // toast is shown.
            override fun accept(t: Throwable) {
                Logger.logErrorTagged("HYO", "error : " + t.message)
                val main = activity as MainActivity
                main.hideLoading()
                main.showToast(MyRenaultApplication.getInstance().getString(R.string.label_error_server))
            }
        }, Action { apiObservable.dispose() }))
    }


}
