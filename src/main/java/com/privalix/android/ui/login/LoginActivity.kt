/*
 * Runs the login screen. It wires the email and password fields, their focus styling and the login
 * button's enabled state, then passes hashed credentials to LoginPresenterImpl and handles its
 * replies through the LoginView callbacks. After a login code arrives, showLoginCodeResult hands
 * it to a branch popup, and onPasswordChangeChoice continues to showUserData. showUserData stores
 * the account in preferences and asks the presenter to send push info. onPushInfoUpdated then
 * registers the device for push and loads vehicles, and onVehiclesLoaded picks one vehicle or none
 * before navigateToMain. showUserData must set mTotalUserData before any vehicle callback reads
 * it.
 */
package com.privalix.android.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.transition.Slide
import androidx.transition.TransitionManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.privalix.android.MyRenaultApplication
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.ui.helpers.SnackbarHelper
import com.privalix.android.logging.Logger
import com.privalix.android.data.BannerData
import com.privalix.android.data.LoginData
import com.privalix.android.data.TotalUserData
import com.privalix.android.data.VehiclesData
import com.privalix.android.prefs.Analytics
import com.privalix.android.prefs.AppPreferences
import com.privalix.android.prefs.PasswordHasher
import com.privalix.android.rnw.R
import com.privalix.android.ui.join.MembershipJoinActivity
import com.privalix.android.ui.login.branch.LoginBranchHelper
import com.privalix.android.ui.main.MainActivity
import com.privalix.android.ui.utils.ViewUtils
import com.neolane.android.v1.Neolane
import com.neolane.android.v1.NeolaneAsyncRunner

/**
 * Implements LoginView so the presenter can call back into the screen. The layout comes from
 * getLayoutId, and all view wiring happens in initViews.
 */
class LoginActivity : BaseActivity(), LoginView {
    /**
     * Built in initViews before any listener can fire. Touching it earlier throws, because it is
     * lateinit.
     */
    internal lateinit var mLoginPresenter: LoginPresenterImpl
    /**
     * Both display fields are filled once in initViews. showLoginView uses
     * displayMetrics.scaledDensity to turn its logo offset into pixels.
     */
    lateinit var mDisplay: Display
    internal val displayMetrics = DisplayMetrics()
    /**
     * Stays false unless onPasswordChangeChoice sets it. navigateToMain forwards it to the branch
     * helper.
     */
    private var showChangePassword: Boolean = false

    override fun getLayoutId(): Int? = R.layout.activity_login

    /**
     * The presenter is created before the listeners are attached, because the shared click
     * listener reads mLoginPresenter. The button is forced disabled only after the saved email has
     * been restored. startPresenter and handleIntent run last, once every view is wired.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        Analytics.logEvent("login/main", "Login")

        // Resize mode shrinks the window while the keyboard is open, so the scrolling form stays
        // reachable instead of being covered.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mDisplay = windowManager.defaultDisplay
        // getMetrics fills the displayMetrics object in place rather than returning a new one.
        mDisplay.getMetrics(displayMetrics)

        mLoginPresenter = LoginPresenterImpl(this, application)

        val tv_versionName = findViewById<View>(ViewIds.loginTitleText) as TextView
        tv_versionName.text = "MY Car"

        // The first color marks the focused field's icon and the second marks the unfocused one.
        // The focus listeners swap them between the two icons.
        val c_efdf00 = ContextCompat.getColor(applicationContext, R.color.color_efdf00)
        val c_cccccc = ContextCompat.getColor(applicationContext, R.color.color_cccccc)

        // Keeps the clear button and the login button in step with the email text. Its tag acts as
        // a flag that the password watcher reads.
        val emailWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A non-empty email sets the tag to true. That tag is never reset, even after the
                // field is cleared.
                if (s.isNotEmpty()) {

                    findViewById<EditText>(ViewIds.loginEditEmail).tag = true

                    // The clear button appears only while the email field has focus, so typing
                    // into an unfocused field, as the saved-email restore does, does not show it.
                    if (findViewById<EditText>(ViewIds.loginEditEmail).hasFocus()) {
                        findViewById<View>(ViewIds.loginEmailClearBtn).visibility = View.VISIBLE
                    }

                    // The button is enabled only if the password is non-empty too. For example,
                    // email "a" with an empty password stays disabled until the password watcher
                    // enables it.
                    findViewById<FrameLayout>(ViewIds.loginBtnPerform).isEnabled =
                        findViewById<EditText>(ViewIds.loginEditPass).text.isNotEmpty()

                } else {
                    // An empty email fades the hint out, hides the clear button and disables
                    // login. INVISIBLE keeps the button's layout space so the field does not
                    // shift.
                    val lblHintEmail = findViewById<TextView>(ViewIds.loginEmailHint)
                    lblHintEmail.post {
                        findViewById<TextView>(ViewIds.loginEmailHint).animate().alpha(0f).start()
                    }

                    val lblClearEmail = findViewById<View>(ViewIds.loginEmailClearBtn)
                    lblClearEmail.visibility = View.INVISIBLE

                    findViewById<FrameLayout>(ViewIds.loginBtnPerform).isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        }

        // Mirrors the email watcher for the password field, and also swaps the field's typeface
        // depending on whether it holds text.
        val passwordWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {

                    // The button is enabled only when the email is non-empty and its tag is true.
                    // The null check comes before the Boolean cast and short-circuits it, so an
                    // email field that was never typed into keeps the button disabled instead of
                    // throwing.
                    findViewById<FrameLayout>(ViewIds.loginBtnPerform).isEnabled =
                        findViewById<EditText>(ViewIds.loginEditEmail).text.isNotEmpty() && findViewById<EditText>(
                            ViewIds.loginEditEmail
                        ).tag != null && findViewById<EditText>(ViewIds.loginEditEmail).tag as Boolean
                    // Typed text uses the default typeface, while an empty field, which shows its
                    // hint, uses the font resource.
                    findViewById<EditText>(ViewIds.loginEditPass).typeface = Typeface.DEFAULT
                } else {
                    findViewById<FrameLayout>(ViewIds.loginBtnPerform).isEnabled =
                        false
                    findViewById<EditText>(ViewIds.loginEditPass).typeface =
                        ResourcesCompat.getFont(
                            applicationContext,
                            R.font.renault_samsung_motors_regular
                        )
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        }

        findViewById<EditText>(ViewIds.loginEditEmail).addTextChangedListener(emailWatcher)
        findViewById<EditText>(ViewIds.loginEditPass).addTextChangedListener(passwordWatcher)

        // On focus, the email icon takes the highlight color, the password icon goes neutral and
        // the label fades in. The clear button comes back only if there is text. post defers each
        // animation until after the current layout pass.
        findViewById<EditText>(ViewIds.loginEditEmail).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {

                findViewById<ImageView>(ViewIds.loginPassIcon).setColorFilter(
                    c_cccccc,
                    PorterDuff.Mode.SRC_IN
                )
                findViewById<ImageView>(ViewIds.loginEmailIcon).setColorFilter(
                    c_efdf00,
                    PorterDuff.Mode.SRC_IN
                )

                val lblEmail = findViewById<BaseTextView>(ViewIds.loginEmailLabel)
                lblEmail.post {
                    findViewById<BaseTextView>(ViewIds.loginEmailLabel).animate().alpha(1f).start()
                }

                if (findViewById<EditText>(ViewIds.loginEditEmail).text.isNotEmpty())
                    findViewById<View>(ViewIds.loginEmailClearBtn).visibility = View.VISIBLE

            } else {

                // On losing focus, the label fades out, the icon turns neutral and the clear
                // button hides regardless of content.
                val lblEmail = findViewById<BaseTextView>(ViewIds.loginEmailLabel)
                lblEmail.post {
                    findViewById<BaseTextView>(ViewIds.loginEmailLabel).animate().alpha(0f).start()
                }

                findViewById<ImageView>(ViewIds.loginEmailIcon).setColorFilter(
                    c_cccccc,
                    PorterDuff.Mode.SRC_IN
                )

                val lblClearEmail = findViewById<View>(ViewIds.loginEmailClearBtn)
                lblClearEmail.visibility = View.INVISIBLE
            }
        }

        // Mirrors the email focus handling for the password icon and label. Both branches post
        // through the email label view but animate the password label.
        findViewById<EditText>(ViewIds.loginEditPass).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {

                findViewById<ImageView>(ViewIds.loginEmailIcon).setColorFilter(
                    c_cccccc,
                    PorterDuff.Mode.SRC_IN
                )
                findViewById<ImageView>(ViewIds.loginPassIcon).setColorFilter(
                    c_efdf00,
                    PorterDuff.Mode.SRC_IN
                )

                val lblEmail = findViewById<BaseTextView>(ViewIds.loginEmailLabel)
                lblEmail.post {
                    findViewById<BaseTextView>(ViewIds.loginPassLabel).animate().alpha(1f).start()
                }
            } else {
                val lblEmail = findViewById<BaseTextView>(ViewIds.loginEmailLabel)
                lblEmail.post {
                    findViewById<BaseTextView>(ViewIds.loginPassLabel).animate().alpha(0f).start()
                }

                findViewById<ImageView>(ViewIds.loginPassIcon).setColorFilter(
                    c_cccccc,
                    PorterDuff.Mode.SRC_IN
                )
            }
        }

        // The Done key triggers the same click as the login button, but only while that button is
        // enabled. Returning true consumes every editor action, so the IME's default handling
        // never runs for this field.
        findViewById<EditText>(ViewIds.loginEditPass).setOnEditorActionListener(
            object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (findViewById<FrameLayout>(ViewIds.loginBtnPerform).isEnabled) {
                            findViewById<FrameLayout>(ViewIds.loginBtnPerform)!!.performClick()
                            hideKeyboard()
                        }
                    }
                    return true
                }
            })

        // Every clickable area shares clickListener, which dispatches on view id.
        findViewById<ImageView>(ViewIds.loginEmailClearBtn).also { it ->
            it.setOnClickListener(clickListener)
        }

        findViewById<ImageView>(ViewIds.loginShowPassBtn).also { it ->
            it.setOnClickListener(clickListener)
        }

        // A saved email refills the field and ticks the remember box. setText runs the email
        // watcher, which sets the field's tag to true.
        if (SessionManager.getAppPref(this).loginEmail.isNotEmpty()) {
            findViewById<EditText>(ViewIds.loginEditEmail).setText(SessionManager.getAppPref(this).loginEmail)
            findViewById<CheckBox>(ViewIds.loginEmailCheckbox).isChecked = true
        }

        findViewById<FrameLayout>(ViewIds.loginBackArea).also { it ->
            it.setOnClickListener(clickListener)
        }
        findViewById<RelativeLayout>(ViewIds.loginRelativeArea).also { it ->
            it.setOnClickListener(clickListener)
        }
        findViewById<FrameLayout>(ViewIds.loginFrameArea).also { it ->
            it.setOnClickListener(clickListener)
        }

        findViewById<FrameLayout>(ViewIds.loginBtnPerform).also { it ->
            it.setOnClickListener(
                clickListener
            )
        }
        // The button is disabled after the prefill because the password field starts empty, so
        // login needs typed input first.
        findViewById<FrameLayout>(ViewIds.loginBtnPerform).isEnabled = false

        findViewById<FrameLayout>(ViewIds.loginTopArea).also { it ->
            it.setOnClickListener(
                clickListener
            )
        }
        // A color state list lets each link change color with its pressed or selected state. The
        // three links share the same selector.
        findViewById<BaseTextView>(ViewIds.loginFindLink).also { it ->
            it.setTextColor(
                ResourcesCompat.getColorStateList(
                    resources,
                    R.color.text_color_selector_white,
                    null
                )
            )

        }
        findViewById<BaseTextView>(ViewIds.loginJoinLink).also { it ->
            it.setTextColor(
                ResourcesCompat.getColorStateList(
                    resources,
                    R.color.text_color_selector_white,
                    null
                )
            )

        }
        findViewById<BaseTextView>(ViewIds.loginHelpLink).also { it ->
            it.setTextColor(
                ResourcesCompat.getColorStateList(
                    resources,
                    R.color.text_color_selector_white,
                    null
                )
            )

        }

        // ACTION_DIAL only opens the dialer with the number filled in. It does not place the call,
        // so it needs no call permission.
        findViewById<ConstraintLayout>(ViewIds.loginCallArea).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:080-000-0000")
                startActivity(intent)
            }

        })



        // Starts the banner request, whose result arrives in onBannerLoaded.
        startPresenter()

        // The launch intent goes through the same handler that onNewIntent uses.
        val intent = super.getIntent()

        handleIntent(intent)
    }

    /**
     * Shows the message in a snackbar and turns both field icons to the error color. They stay
     * that way until a focus change recolors them.
     */
    override fun showError(message: String) {
        SnackbarHelper.showAlertLayerMessage(
            this,
            findViewById<ConstraintLayout>(ViewIds.loginMainLayout), message, true
        )

        val c_e85252 = ContextCompat.getColor(applicationContext, R.color.color_e85252)

        findViewById<ImageView>(ViewIds.loginEmailIcon).setColorFilter(
            c_e85252,
            PorterDuff.Mode.SRC_IN
        )
        findViewById<ImageView>(ViewIds.loginPassIcon).setColorFilter(
            c_e85252,
            PorterDuff.Mode.SRC_IN
        )


    }

    /**
     * Reads mTotalUserData, so showUserData must already have run for this login.
     */
    override fun showVehicleData(vehicleData: VehiclesData.Data) {
        navigateToMain(vehicleData, mTotalUserData.loginData?.data)
    }

    /**
     * Fetching the instance id is asynchronous. loadVehicles below runs right away, without
     * waiting for the token or the device registration.
     */
    override fun onPushInfoUpdated() {
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(object:
            OnCompleteListener<InstanceIdResult> {
            override fun onComplete(task: Task<InstanceIdResult>) {
                // On failure, it logs and skips registration. Vehicle loading still happens
                // because that call sits outside this callback.
                if (!task.isSuccessful) {
                    Logger.logError("getInstanceId failed : ${task.getException()}")
                    return
                }

                // Calling toString on a nullable value gives the text "null" when the result or
                // token is missing, so an empty token never reaches registration as a null.
                val fbToken: String = (task.getResult()?.token).toString()
                val fbId = (task.getResult()?.id).toString()

                Logger.logError("fbToken : $fbToken")
                Logger.logError("fbId : $fbId")

                Neolane.getInstance().setIntegrationKey("YOUR_NEOLANE_INTEGRATION_KEY")
                Neolane.getInstance().setMarketingHost("https://campaign.carmaker.example")
                Neolane.getInstance().setTrackingHost("https://tracking.carmaker.example")

                // LinkedHashMap keeps the columns in insertion order. The values are the user's
                // stored notification flags, user id, channel and brand.
                val columnMap: MutableMap<String, Any> = LinkedHashMap()
                columnMap.put("noti_set_yn", SessionManager.getAppPref(this@LoginActivity).pushNotiYn)
                columnMap.put(
                    "dtl_noti_set1_yn",
                    SessionManager.getAppPref(this@LoginActivity).pushNotiCh01Yn
                )
                columnMap.put(
                    "dtl_noti_set2_yn",
                    SessionManager.getAppPref(this@LoginActivity).pushNotiCh02Yn
                )
                columnMap.put(
                    "dtl_noti_set3_yn",
                    SessionManager.getAppPref(this@LoginActivity).pushNotiCh03Yn
                )
                columnMap.put(
                    "dtl_noti_set4_yn",
                    SessionManager.getAppPref(this@LoginActivity).pushNotiCh04Yn
                )
                columnMap.put(
                    "dtl_noti_set5_yn",
                    SessionManager.getAppPref(this@LoginActivity).pushNotiCh05Yn
                )
                columnMap.put("i_web_id", SessionManager.getAppPref(this@LoginActivity).userId)
                columnMap.put("i_di", "")
                columnMap.put("chnl_div", "APP")
                columnMap.put("brnd", Analytics.getBrand())

                // Registers the token with the column map. The outcome is delivered to
                // LoginCallback, not to this activity.
                NeolaneAsyncRunner(Neolane.getInstance()).registerDevice(
                    fbToken,
                    "",
                    columnMap,
                    this@LoginActivity,
                    LoginCallback()
                )
                }
        })

        mLoginPresenter.loadVehicles(mTotalUserData)
    }

    /**
     * Picks which vehicle to load. A saved vehicle's vin wins, falling back to the saved vin
     * preference when that vin is empty; otherwise the first vehicle is used. For a list [A, B]
     * with saved vin B, it loads B; with saved vin C, it loads A. A null or empty list goes
     * straight to navigateToMain with no vehicle.
     */
    override fun onVehiclesLoaded(totalUserData: TotalUserData) {

        val vehiclesData = totalUserData.vehiclesData

        if (vehiclesData != null) {
            vehiclesData.data?.let {
                if (it.isNotEmpty()) {

                    val vin = it[0].vin

                    SessionManager.getAppPref(this).vehiclesData?.let { vehiclesData ->
                        val actualVin: String? = when {
                            vehiclesData.vin.isNullOrEmpty() -> {
                                SessionManager.getAppPref(this).vin
                            }
                            else -> {
                                vehiclesData.vin
                            }
                        }

                        it.firstOrNull { vehicleData -> vehicleData.vin == actualVin }?.let { actualVehicle ->
                            mLoginPresenter.loadVehicle(actualVehicle.vin)
                            // Returning here skips both the first-vehicle fallback and
                            // navigateToMain.
                            return
                        }
                    }

                    mLoginPresenter.loadVehicle(vin)
                    return
                }
            }
        }

        // Reached only when there is no vehicle list or it is empty.
        navigateToMain(null, totalUserData.loginData?.data)
    }

    /**
     * Stores the result for the later vehicle callbacks, then copies the account fields into
     * preferences. The !! throws if loginData is null.
     */
    override fun showUserData(totalUserData: TotalUserData) {
        this.mTotalUserData = totalUserData
        val loginData = totalUserData.loginData!!
        val prefs = AppPreferences.factory.create(this)
        prefs.authKey = loginData.data.authToken
        // The email is kept only when the remember box is ticked. Otherwise the saved email is
        // cleared to an empty string, so the next launch starts blank.
        prefs.loginEmail = if (findViewById<CheckBox>(
                ViewIds.loginEmailCheckbox
            )!!.isChecked
        ) findViewById<EditText>(ViewIds.loginEditEmail)!!.text.toString() else ""
        prefs.isAutoLogin = findViewById<CheckBox>(ViewIds.loginKeepCheckbox)!!.isChecked
        // Only the exact string "Y" counts as registered; null or any other value saves false.
        prefs.setGigyaRegistered("Y" == loginData.data.gigyaRegistered)
        // A null person id is stored as an empty string.
        prefs.personId = loginData.data.personId ?: ""
        prefs.userName = loginData.data.userName
        prefs.userEmail = loginData.data.userEmail
        prefs.userMobileNumber = loginData.data.uHtel
        prefs.userTelNumber = loginData.data.uTel
        prefs.gigyaVerified = loginData.data.gigyaVerified
        prefs.gigyaId = loginData.data.gigyaId
        prefs.setRmkrAgree(loginData.data.rmkrAgree)
        prefs.userId = loginData.data.userid
        prefs.hasRnwCar = loginData.data.hasRnwCar
        prefs.hasRsmCar = loginData.data.hasRsmCar

        // Starts the push-info step, which the presenter answers through onPushInfoUpdated.
        mLoginPresenter.sendPushInfo(loginData.data.userid)
    }

    /**
     * Set only in showUserData. showVehicleData and onPushInfoUpdated read it and throw if it is
     * still uninitialized.
     */
    private lateinit var mTotalUserData: TotalUserData
    /**
     * The branch popup receives this activity both as context and as the listener for the user's
     * choice.
     */
    override fun showLoginCodeResult(code: Int, totalUserData: TotalUserData) {
        Logger.logDebugTagged("devlog", "onLoginConfirm_Login")

        LoginBranchHelper.companion.showBranchPopup(this, code, totalUserData, this)
    }

    /**
     * Records the choice before showUserData, so navigateToMain sees it when it reaches the branch
     * helper.
     */
    override fun onPasswordChangeChoice(totalUserData: TotalUserData, changePassword: Boolean) {
        Logger.logDebugTagged("devlog", "onLoginSuccessForShowChangePassword_Login")
        Logger.logDebugTagged("devlog", changePassword.toString())
        showChangePassword = changePassword
        showUserData(totalUserData)
    }

    /**
     * Maps codes -6, -5, 0, -1 and -2 to their own messages, and any other code to the default.
     * For example, -3 shows the default message. It also clears stored tokens through the
     * application context before showing the alert.
     */
    override fun showLoginError(code: Int) {

        val message: Int

        when (code) {
            -6 -> {
                message = R.string.login_error_label05
            }
            -5 -> {
                message = R.string.login_error_label06
            }
            0 -> {
                message = R.string.login_error_label04
            }
            -1 -> {
                message = R.string.login_error_label01
            }
            -2 -> {
                message = R.string.login_error_label02
            }
            else -> {
                message = R.string.login_error_label_default
            }
        }

        AppPreferences.factory
            .create(MyRenaultApplication.getInstance().appContext)
            .clearTidTokens()

        SnackbarHelper.showAlertLayerById(
            this,
            findViewById<ConstraintLayout>(ViewIds.loginMainLayout), message, true
        )

        // Both icons switch to the error color, as in showError.
        val c_e85252 = ContextCompat.getColor(applicationContext, R.color.color_e85252)

        findViewById<ImageView>(ViewIds.loginEmailIcon).setColorFilter(
            c_e85252,
            PorterDuff.Mode.SRC_IN
        )
        findViewById<ImageView>(ViewIds.loginPassIcon).setColorFilter(
            c_e85252,
            PorterDuff.Mode.SRC_IN
        )

    }

    /**
     * Returns to the intro panel. The logo slides back to its resting offset and the form's scroll
     * view slides out toward the bottom. After 300 ms, a second transition shows the intro and
     * hides the form container.
     */
    internal fun showIntroView() {

        Log.d("displayMetrics", "scaledDensity: ${displayMetrics.scaledDensity}")

        val animatedLogo = findViewById<ImageView>(ViewIds.loginLogo)
        animatedLogo.post {
            findViewById<View>(ViewIds.loginLogo).animate()
                .translationY(0f)
                .withLayer()
                .start()
        }

        val introView = findViewById<ConstraintLayout>(ViewIds.loginViewLogin)
        TransitionManager.beginDelayedTransition(introView, Slide(Gravity.BOTTOM))

        findViewById<ScrollView>(ViewIds.loginScrollView).visibility = View.GONE

        findViewById<ConstraintLayout>(ViewIds.loginViewLogin).postDelayed({
            TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(ViewIds.loginViewLogin))

            findViewById<LinearLayout>(ViewIds.loginViewInto).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.loginViewLogin).visibility = View.GONE
        }, 300)
    }

    /**
     * Opens the form. The logo moves up by 90 scaled pixels; for example, scaledDensity 3 gives
     * -270 px. The intro hides and the form container appears. On the next frame, the scroll view
     * slides in from the bottom inside the now-visible container.
     */
    internal fun showLoginView() {
        Log.d("displayMetrics", "scaledDensity: ${displayMetrics.scaledDensity}")

        val animatedLogo = findViewById<ImageView>(ViewIds.loginLogo)

        animatedLogo.post {
            findViewById<View>(ViewIds.loginLogo).animate()
                .translationY(-90f * displayMetrics.scaledDensity)
                .withLayer()
                .start()
        }

        findViewById<LinearLayout>(ViewIds.loginViewInto).visibility = View.GONE
        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(ViewIds.loginViewLogin))
        findViewById<ConstraintLayout>(ViewIds.loginViewLogin).visibility = View.VISIBLE

        findViewById<ConstraintLayout>(ViewIds.loginViewLogin).post {
            TransitionManager.beginDelayedTransition(
                findViewById<ConstraintLayout>(ViewIds.loginViewLogin), Slide(Gravity.BOTTOM)
            )

            findViewById<ScrollView>(ViewIds.loginScrollView).visibility = View.VISIBLE

        }
    }

    /**
     * Clears stored vehicle data first, so a login without a vehicle leaves none saved. The intent
     * is not started here; it is handed to the branch helper together with the login code and the
     * password-change flag. With null loginData, only the loading indicator is hidden.
     */
    private fun navigateToMain(vehiclesData: VehiclesData.Data?, loginData: LoginData.Data?) {
        val intent = Intent(this, MainActivity::class.java)

        SessionManager.getAppPref(this).clearVehicleData()

        vehiclesData?.let { data ->
            intent.putExtra("vehiclesData", data)
            ViewUtils.Companion.saveVehicleData(this, data)
        }

        loginData?.let { data ->
            LoginBranchHelper.companion.handleLoginBranch(
                this,
                intent,
                data.loginCode,
                data.rmkrAgree,
                data.userName,
                showChangePassword
            )
        }
        hideLoading()
    }

    private fun startPresenter() {
        mLoginPresenter.loadLoginBanner()
    }

    /**
     * Shows the withdrawal notice only when the boolean extra is true. A missing extra reads as
     * false, so an ordinary launch shows nothing.
     */
    private fun handleIntent(intent: Intent?) {
        Logger.logError("handleIntent()")

        if (intent != null) {
            val withdrawalSuccess: Boolean = intent.getBooleanExtra("withDrawToMain", false)

            if (withdrawalSuccess) {
                SnackbarHelper.showAlertLayerMessage(
                    this,
                    findViewById<ConstraintLayout>(ViewIds.loginMainLayout),
                    getString(R.string.label_setting_withdraw_complete),
                    false
                )
            }
        }
    }

    /**
     * setIntent makes getIntent return the newest intent. A null intent keeps the previous one,
     * which is then handled again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            super.setIntent(intent)
        }

        val intent = super.getIntent()

        handleIntent(intent)
    }

    /**
     * Shows loading until Glide reports either success or failure. Returning false from both
     * callbacks leaves Glide's normal handling in place, so the image is still set into the logo
     * view.
     */
    override fun onBannerLoaded(banner: BannerData.Data) {
        showLoading()

        val requestListener = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
            ): Boolean {
                hideLoading()
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                hideLoading()
                return false
            }

        }
        val request = Glide.with(this).load(banner.imgUrl)
        request.listener(requestListener)

        request.into(findViewById<ImageView>(ViewIds.loginLogo))
    }

    /**
     * While the form is visible, back returns to the intro. From the intro, it hands off to
     * finishProcess.
     */
    override fun onBackPressed() {
        val loginViewLogin = findViewById<ConstraintLayout>(ViewIds.loginViewLogin)
        if (loginViewLogin.visibility == View.VISIBLE) {
            showIntroView()
        } else {
            SnackbarHelper.finishProcess(this)
        }
    }

    /**
     * Once the dialog closes, the presenter is asked to load the password extension.
     */
    override fun onDialogDismissed() {
        mLoginPresenter.loadPasswordExtension()
    }

    /**
     * Created as a property initializer during construction, so it already exists when initViews
     * attaches it to views.
     */
    private val clickListener = object : View.OnClickListener{
        override fun onClick(v: View) {
            when (v.id) {

                ViewIds.loginFrameArea -> {
                    val registerIntent = Intent(this@LoginActivity, MembershipJoinActivity::class.java)
                    startActivity(registerIntent)
                }

                // Returns to the intro only when the form is showing, but always hides the
                // keyboard.
                ViewIds.loginBackArea -> {
                    val loginViewLogin = findViewById<ConstraintLayout>(ViewIds.loginViewLogin)
                    if (loginViewLogin.visibility == View.VISIBLE) {
                        showIntroView()
                    }
                    hideKeyboard()
                }
                // Opens the form only from the intro; a tap while the form is already visible does
                // nothing.
                ViewIds.loginTopArea -> {
                    val loginViewInto = findViewById<LinearLayout>(ViewIds.loginViewInto)
                    if (loginViewInto.visibility == View.VISIBLE) {
                        showLoginView()
                    }
                }

                // Swaps between the two input types, the button icon and the typeface, then places
                // the cursor at the end of the text so typing continues after the switch.
                ViewIds.loginShowPassBtn -> {
                    // 129: hidden password input, 145: visible password input
                    if (findViewById<EditText>(
                            ViewIds.loginEditPass
                        )!!.inputType == 129
                    ) {
                        findViewById<EditText>(
                            ViewIds.loginEditPass
                        )!!.inputType = 145
                        findViewById<EditText>(
                            ViewIds.loginEditPass
                        ).typeface = ResourcesCompat.getFont(
                            applicationContext,
                            R.font.renault_samsung_motors_regular
                        )
                        findViewById<ImageView>(
                            ViewIds.loginShowPassBtn
                        ).setImageResource(2131230999)
                    } else {
                        findViewById<EditText>(
                            ViewIds.loginEditPass
                        )!!.inputType = 129
                        findViewById<ImageView>(
                            ViewIds.loginShowPassBtn
                        ).setImageResource(2131231351)
                        findViewById<EditText>(
                            ViewIds.loginEditPass
                        ).typeface = Typeface.DEFAULT
                    }
                    findViewById<EditText>(
                        ViewIds.loginEditPass
                    )!!.setSelection(
                        findViewById<EditText>(
                            ViewIds.loginEditPass
                        )!!.text.length
                    )
                }

                // Opens the account-finding page in a browser, using the URL that Analytics
                // builds.
                ViewIds.loginRelativeArea ->{
                    SnackbarHelper.openBrowser(this@LoginActivity, Analytics.buildUrl(Analytics.getFindAccountKey()))
                }

                // Clearing the text runs the email watcher's empty branch, which hides this button
                // and disables login.
                ViewIds.loginEmailClearBtn -> {
                    findViewById<EditText>(ViewIds.loginEditEmail).setText("")
                }

                // Clears focus from both fields and hides the keyboard before hashing. The email
                // is trimmed but the password is hashed exactly as typed.
                ViewIds.loginBtnPerform -> {
                    findViewById<EditText>(
                        ViewIds.loginEditEmail
                    ).clearFocus()
                    findViewById<EditText>(
                        ViewIds.loginEditPass
                    ).clearFocus()
                    hideKeyboard()

                    val loginPresenter = mLoginPresenter

                    val rawEmail =
                        PasswordHasher().hash(findViewById<EditText>(ViewIds.loginEditEmail)!!.text.trim().toString())
                    val rawPassword = PasswordHasher().hash(
                        findViewById<EditText>(ViewIds.loginEditPass)!!.text.toString()
                    )

                    // An empty email hash shows a short toast and stops. Only when both hashes are
                    // non-empty does it log in, passing "Y" or "N" from the keep box, then the
                    // password, then the email.
                    when {
                        rawEmail.isEmpty() -> {

                            Toast.makeText(
                                this@LoginActivity,
                                "아이디를 입력 해주세요.", Toast.LENGTH_SHORT
                            )
                                .show()

                        }

                        rawPassword.isEmpty() -> {

                            Toast.makeText(
                                this@LoginActivity,
                                "암호를 입력 해주세요.", Toast.LENGTH_SHORT
                            )
                                .show()

                        }

                        else -> {
                            loginPresenter.login(
                                if (findViewById<CheckBox>(
                                        ViewIds.loginKeepCheckbox
                                    )!!.isChecked
                                ) "Y" else "N", rawPassword, rawEmail
                            )
                        }
                    }
                }
            }
        }

    }
}
