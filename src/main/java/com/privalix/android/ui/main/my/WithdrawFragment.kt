/*
 * Runs the account withdrawal screen: it shows the stored user name and email, asks for the
 * current password and a reason, and sends the withdrawal through WithdrawPresenter, which answers
 * through the WithdrawView callbacks. Nested listener classes keep the root view and the fragment,
 * react to focus, typing and clicks, and most of them end by calling updateNextButton. Leaving the
 * password field with text in it hashes that text and asks the presenter to check it.
 * showWithdrawCheckResult records the outcome, and only a confirmed dialog sends the reason.
 * onWithdrawSuccess then opens the login screen and clears preferences.
 */
package com.privalix.android.ui.main.my

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.privalix.android.MyRenaultApplication
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.prefs.Analytics
import com.privalix.android.prefs.AppPreferences
import com.privalix.android.prefs.PasswordHasher
import com.privalix.android.rnw.R
import com.privalix.android.ui.dialogs.ConfirmDialog
import com.privalix.android.ui.login.LoginActivity
import com.privalix.android.ui.popup.FullLayerPopupActivity

class WithdrawFragment : Fragment(), WithdrawView {

    /**
     * Created in onCreateView, so no listener or callback may use it before the view is built.
     */
    private lateinit var mWithDrawPresenter: WithdrawPresenter

    /**
     * Set only by showWithdrawCheckResult; stays false until the presenter has answered a password
     * check.
     */
    private var passwordValid = false
    /**
     * The password text that the last check was made on, so updateNextButton can tell whether the
     * field was edited after that check.
     */
    private var password = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Analytics.logEvent("config/modifyUser/quit", "Settings")
        // The fragment is passed in as the WithdrawView, so the presenter's results come back
        // through the override methods below.
        mWithDrawPresenter = WithdrawPresenter(this, activity!!.application)

        // The title bar belongs to the host activity rather than this layout, so it is looked up
        // through the activity and set up again each time the view is created.
        activity!!.findViewById<TopTitleBar>(ViewIds.idTopTitleBar).apply {
            this.setTitle(R.string.label_category_withdraw)
            this.setTopBarStyle(2)
            // The click listener pops the activity's fragment back stack, which returns to the
            // previous screen instead of closing the activity.
            this.setButtonClickListener(
                BackClickListener(activity!!),
                1
            )
        }

        val view = inflater.inflate(R.layout.fragment_my_whthdraw, container, false)

        // The name and email come from local preferences, not from the presenter, so they show
        // whatever was stored at login.
        val prefs = AppPreferences.factory.create(MyRenaultApplication.getInstance().getAppContext())
        view.findViewById<BaseTextView>(ViewIds.idWithDrawName).text = "${prefs.userName}님"
        view.findViewById<BaseTextView>(ViewIds.idWithDrawEmail).text = prefs.userEmail

        // Both colours are resolved once here and handed to the focus listeners, which keep them
        // as plain ints.
        val txtLabel = ContextCompat.getColor(view.context, R.color.color_999999)
        val lineFocus = ContextCompat.getColor(view.context, R.color.color_efdf00)
        // Only swaps the typeface; it does not take part in enabling the next button.
        view.findViewById<EditText>(ViewIds.idWithDrawPassword).addTextChangedListener(
            PasswordFontWatcher(view)
        )
        view.findViewById<EditText>(ViewIds.idWithDrawPassword).onFocusChangeListener =
            PasswordFocusListener(view, lineFocus, this)
        view.findViewById<EditText>(ViewIds.idWithDrawExcuse).addTextChangedListener(
            ExcuseTextWatcher(view, this)
        )
        view.findViewById<EditText>(ViewIds.idWithDrawExcuse).onFocusChangeListener =
            ExcuseFocusListener(view, lineFocus, txtLabel, this)
        view.findViewById<ImageView>(ViewIds.idWithDrawPasswordToggle).setOnClickListener(
            PasswordVisibilityListener(view, this)
        )
        view.findViewById<BaseTextView>(ViewIds.idWithDrawBtnNext).setOnClickListener(
            ConfirmWithdrawListener(view, this)
        )
        return view
    }

    private class BackClickListener(private val activity: androidx.fragment.app.FragmentActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.supportFragmentManager.popBackStack()
        }
    }

    /**
     * Opens a confirmation dialog instead of withdrawing at once; the reason text is read when the
     * user confirms, not when the button is clicked.
     */
    class ConfirmWithdrawListener(
        private val view: View,
        private val fragment: WithdrawFragment
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            ConfirmDialog(
                fragment.activity!!,
                fragment.getString(R.string.label_setting_withdraw_dialog_text),
                {
                    // Only the reason is sent here; the password was already handled by the
                    // earlier check.
                    fragment.mWithDrawPresenter.requestWithdraw(
                        view.findViewById<EditText>(ViewIds.idWithDrawExcuse).text.toString()
                    )
                }
            )
        }
    }

    class PasswordVisibilityListener(
        private val view: View,
        private val fragment: WithdrawFragment
    ) : View.OnClickListener {
        /**
         * Toggles on an exact match: any input type other than text plus password, including the
         * visible variant, falls into the branch that masks the text again.
         */
        override fun onClick(v: View?) {
            val currentInputType =
                view.findViewById<EditText>(ViewIds.idWithDrawPassword).inputType
            if (currentInputType == InputType.TYPE_CLASS_TEXT.or(InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                view.findViewById<EditText>(ViewIds.idWithDrawPassword).inputType = InputType.TYPE_CLASS_TEXT.or(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                // Moves the cursor back to the end of the text after the input type change, so
                // typing goes on from the end.
                view.findViewById<EditText>(ViewIds.idWithDrawPassword).setSelection(view.findViewById<EditText>(ViewIds.idWithDrawPassword).length())
                view.findViewById<ImageView>(ViewIds.idWithDrawPasswordToggle).setImageResource(R.drawable.ic_show_password)
            } else {
                view.findViewById<EditText>(ViewIds.idWithDrawPassword).inputType = InputType.TYPE_CLASS_TEXT.or(InputType.TYPE_TEXT_VARIATION_PASSWORD)
                view.findViewById<EditText>(ViewIds.idWithDrawPassword).setSelection(view.findViewById<EditText>(ViewIds.idWithDrawPassword).length())
                view.findViewById<ImageView>(ViewIds.idWithDrawPasswordToggle).setImageResource(R.drawable.ic_hide_password)
            }
            // Showing or hiding the text does not change the text itself, so this leaves the
            // button state as it was.
            fragment.updateNextButton()
        }
    }

    class ExcuseFocusListener(
        private val view: View,
        private val lineFocus: Int,
        private val txtLabel: Int,
        private val fragment: WithdrawFragment
    ) : View.OnFocusChangeListener {
        /**
         * Tints the icon while focused; on blur the label stays shown only while the reason has
         * text, so an empty field hides it again.
         */
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                view.findViewById<ImageView>(ViewIds.idWithDrawExcuseIcon).setColorFilter(
                    lineFocus,
                    PorterDuff.Mode.SRC_IN
                )
                view.findViewById<BaseTextView>(ViewIds.idWithDrawExcuseLabel).post {
                    view.findViewById<BaseTextView>(ViewIds.idWithDrawExcuseLabel).animate()
                        .alpha(1f).start()
                }
            } else {
                view.findViewById<BaseTextView>(ViewIds.idWithDrawDimLayer).post {
                    if (view.findViewById<EditText>(ViewIds.idWithDrawExcuse).text.isNotEmpty()) {
                        view.findViewById<BaseTextView>(ViewIds.idWithDrawExcuseLabel).animate()
                            .alpha(1f).start()
                    } else {
                        view.findViewById<BaseTextView>(ViewIds.idWithDrawExcuseLabel).animate()
                            .alpha(0f).start()
                    }
                }
                view.findViewById<ImageView>(ViewIds.idWithDrawExcuseIcon)
                    .setColorFilter(txtLabel, PorterDuff.Mode.SRC_IN)
            }
            fragment.updateNextButton()
        }
    }

    class ExcuseTextWatcher(
        private val view: View,
        private val fragment: WithdrawFragment
    ) : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        /**
         * Shows the reason length over a limit of 500, for example "12/500" after twelve
         * characters.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.length > 0) {
                view.findViewById<TextView>(ViewIds.idWithDrawTxtCounter).text =
                    "${s.length}/500"
            }
            // Called on every keystroke, so clearing the reason disables the next button at once.
            fragment.updateNextButton()
        }
    }

    class PasswordFocusListener(
        private val view: View,
        private val lineFocus: Int,
        private val fragment: WithdrawFragment
    ) : View.OnFocusChangeListener {
        /**
         * On focus the check message is hidden; on blur with text the password is hashed and sent
         * for checking, so the raw text is never passed to the presenter.
         */
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                view.findViewById<ImageView>(ViewIds.idWithDrawPasswordIcon).setColorFilter(
                    lineFocus,
                    PorterDuff.Mode.SRC_IN
                )

                // The animation is posted so that it runs after the current focus change has been
                // handled.
                view.findViewById<BaseTextView>(ViewIds.idWithDrawDimLayer).post {
                    view.findViewById<BaseTextView>(ViewIds.idWithDrawDimLayer).animate()
                        .alpha(1f).start()
                }

                view.findViewById<TextView>(ViewIds.idWithDrawTxtWrong).visibility = View.INVISIBLE
            } else {
                view.findViewById<BaseTextView>(ViewIds.idWithDrawDimLayer).post {
                    val pwd = view.findViewById<EditText>(ViewIds.idWithDrawPassword)
                    if (pwd.text.isNotEmpty()) {
                        view.findViewById<BaseTextView>(ViewIds.idWithDrawDimLayer).animate()
                            .alpha(1f).start()

                        // Runs on every blur with text, so leaving the field again after an edit
                        // starts a new check.
                        fragment.mWithDrawPresenter.checkPassword(
                            PasswordHasher().hash(pwd.text.toString())
                        )
                    } else {
                        view.findViewById<BaseTextView>(ViewIds.idWithDrawDimLayer).animate()
                            .alpha(0f).start()
                    }
                }
            }
            fragment.updateNextButton()
        }
    }

    class PasswordFontWatcher(
        private val view: View
    ) : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        /**
         * Typed characters use the default typeface and an empty field uses the app font, so the
         * hint and the entered text look different.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.toString().isNotEmpty()) {
                view.findViewById<EditText>(ViewIds.idWithDrawPassword).typeface =
                    Typeface.DEFAULT
            } else {
                view.findViewById<EditText>(ViewIds.idWithDrawPassword).typeface =
                    ResourcesCompat.getFont(
                        view.context!!,
                        R.font.renault_samsung_motors_regular
                    )
            }
        }
    }

    /**
     * Enables the button only if the last check passed, the field still holds the exact text that
     * was checked, and a reason is present. For example, if "abc" passed and the user then types
     * "abcd", the button stays off until blurring the field starts a new check. Needs the
     * fragment's view to exist, since requireView is used.
     */
    private fun updateNextButton() {
        with(requireView().findViewById<BaseTextView>(ViewIds.idWithDrawBtnNext)) {
            isEnabled = passwordValid
                    && password == requireView().findViewById<EditText>(ViewIds.idWithDrawPassword).text.toString()
                    && requireView().findViewById<EditText>(ViewIds.idWithDrawExcuse).text.isNotEmpty()
        }
        // Reads isEnabled back after it is set, so the text colour always follows the result
        // above.
        requireView().findViewById<BaseTextView>(ViewIds.idWithDrawBtnNext).setTextColor(
            ContextCompat.getColor(
                context!!,
                if (requireView().findViewById<BaseTextView>(ViewIds.idWithDrawBtnNext).isEnabled) R.color.color_black else R.color.color_cccccc
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A token, if one is returned, is saved as tempToken in preferences; a null token leaves the
     * stored value alone.
     */
    override fun showWithdrawCheckResult(valid: Boolean, token: String?) {
        val normalColor = ContextCompat.getColor(context!!, R.color.color_999999)
        val errorColor = ContextCompat.getColor(context!!, R.color.color_e85252)

        token?.let {
            AppPreferences.factory.create(MyRenaultApplication.getInstance().getAppContext()).also { pref ->
                pref.tempToken = it
            }
        }


        passwordValid = valid
        // Snapshots the field at the moment the answer arrives, so that updateNextButton can
        // compare later edits against it.
        password = requireView().findViewById<EditText>(ViewIds.idWithDrawPassword).text.toString()

        if (valid == true) {
            requireView().findViewById<BaseTextView>(ViewIds.idWithDrawTxtWrong).also {
                it.text = getString(R.string.label_setting_withdraw04)
                it.setTextColor(normalColor)
            }
        } else {
            requireView().findViewById<BaseTextView>(ViewIds.idWithDrawTxtWrong).also {
                it.text = getString(R.string.label_setting_withdraw05)
                it.setTextColor(errorColor)
            }
        }

        // Made visible in both cases, because the password focus listener hides this message
        // whenever the field regains focus.
        requireView().findViewById<BaseTextView>(ViewIds.idWithDrawTxtWrong).apply {
            visibility = View.VISIBLE
        }

        updateNextButton()
    }

    /**
     * These callbacks assume the host is a FullLayerPopupActivity; any other host makes the cast
     * throw.
     */
    override fun showMessage(msg: String) {
        (activity as FullLayerPopupActivity).showToast(msg)
    }

    override fun hideProgress() {
        (activity as FullLayerPopupActivity).hideLoading()
    }

    override fun showProgress() {
        (activity as FullLayerPopupActivity).showLoading()
    }

    override fun onWithdrawSuccess() {
        val intent = Intent(context, LoginActivity::class.java)
        // The extra lets the login screen know it was reached from a withdrawal.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("withDrawToMain", true)

        startActivity(intent)
        // Closes this activity and every activity below it in the same task, so the user cannot go
        // back into the withdrawn account.
        activity!!.finishAffinity()

        // Clears all stored preferences, including the user data shown on this screen and the
        // tempToken saved during the check.
        AppPreferences.factory.create(MyRenaultApplication.getInstance().getAppContext()).clear()
    }
}
