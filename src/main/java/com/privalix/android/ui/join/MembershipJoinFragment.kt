/*
 * Hosts the password step of a sign-up flow: two password fields, visibility toggles, a clear
 * button and back and next buttons. The text watchers and the focus listener each hold the
 * inflated root view and this fragment. They call back through the internal wrapper methods, so
 * each edit or focus change runs the match check and the Next rule again. The Next button is
 * enabled only when the password fits the 8 to 20 character letter-and-digit rule and both fields
 * hold identical text. Pressing it stores the hashed password in the hosting activity's join
 * parameters and moves to page 5.
 */
package com.privalix.android.ui.join

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.privalix.android.MyRenaultApplication
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.logging.Logger
import com.privalix.android.prefs.Analytics
import com.privalix.android.prefs.PasswordHasher
import com.privalix.android.rnw.R
import java.util.regex.Pattern

class MembershipJoinFragment : Fragment() {

    companion object {
        /**
         * Creates the fragment with the page index and title stored in its arguments bundle under
         * the keys "page" and "title".
         */
        fun newInstance(page: Int, title: String): MembershipJoinFragment {
            val fragment = MembershipJoinFragment()
            val args = Bundle()
            args.putInt("page", page)
            args.putString("title", title)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * One listener serves all five clickable views and dispatches on the view id. The back and
     * next branches cast the host activity to MembershipJoinActivity, so the fragment must be
     * attached to that activity type.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener {
        when (it!!.id) {
            R.id.idJoinBtnBack -> {
                val activity = this@MembershipJoinFragment.activity as MembershipJoinActivity
                activity.navigateToPage(3)
            }
            // Only the hashed form of the main password field is stored, under the "password" key,
            // before moving on; the confirmation text is not stored.
            R.id.idJoinBtnNext -> {
                val activity = this@MembershipJoinFragment.activity as MembershipJoinActivity
                val idEditTextPassword = requireView().findViewById<EditText>(ViewIds.idJoinEtPw)
                activity.putJoinParam("password", PasswordHasher().hash(idEditTextPassword.text.toString()))
                activity.navigateToPage(5)
            }
            // Clearing the text fires PasswordTextWatcher, which runs validation again. The Next
            // rule applied afterwards always fails for the now empty password, so the button ends
            // up disabled.
            R.id.idJoinBtnPwClear -> {
                val idEditTextPassword = requireView().findViewById<EditText>(ViewIds.idJoinEtPw)
                idEditTextPassword.text.clear()
                refreshNextButton()
            }
            // Each eye toggle flips only the field it belongs to; the other field keeps its
            // current masking.
            R.id.idJoinBtnPwCheckVisible -> {
                val idEditTextPasswordCheck = requireView().findViewById<EditText>(ViewIds.idJoinEtPwCheck)
                val idImageViewPasswordCheckToggle = requireView().findViewById<ImageView>(ViewIds.idJoinBtnPwCheckVisible)
                togglePasswordVisibility(idEditTextPasswordCheck, idImageViewPasswordCheckToggle)
                refreshNextButton()
            }
            R.id.idJoinBtnPwVisible -> {
                val idEditTextPassword = requireView().findViewById<EditText>(ViewIds.idJoinEtPw)
                val idImageViewPasswordToggle = requireView().findViewById<ImageView>(ViewIds.idJoinBtnPwVisible)
                togglePasswordVisibility(idEditTextPassword, idImageViewPasswordToggle)
                refreshNextButton()
            }
        }
    }

    /**
     * These internal wrappers let the watcher and focus-listener classes in the same module reach
     * the private validation, button and visibility logic.
     */
    internal fun revalidatePasswords() {
        validatePasswords()
    }

    internal fun refreshNextButton() {
        updateNextButton()
    }

    internal fun togglePasswordVisibility(editText: EditText, toggle: ImageView) {
        applyPasswordVisibility(editText, toggle)
    }

    /**
     * Compares the two fields through their hashes and sets both the status line under the
     * confirmation field and the tint of its indicator bar. When both fields are filled, equal
     * hashes show label_join_06 in the success colour with a grey bar. Unequal hashes show
     * label_join_18, with both the text and the bar in red.
     */
    private fun validatePasswords() {
        val idEditTextPassword = requireView().findViewById<EditText>(ViewIds.idJoinEtPw)
        val idEditTextPasswordCheck = requireView().findViewById<EditText>(ViewIds.idJoinEtPwCheck)

        val passwordHashString = PasswordHasher().hash(idEditTextPassword.text.toString())
        val passwordCheckHashString = PasswordHasher().hash(idEditTextPasswordCheck.text.toString())

        if (requireView().findViewById<EditText>(ViewIds.idJoinEtPw).text.toString().isNotEmpty() && requireView().findViewById<EditText>(ViewIds.idJoinEtPwCheck).text.toString().isNotEmpty()) {
            if (passwordHashString == passwordCheckHashString) {
                Logger.logError("==")
                requireView().findViewById<BaseTextView>(ViewIds.idJoinTxtValidPwCheck).text = getString(R.string.label_join_06)
                requireView().findViewById<BaseTextView>(ViewIds.idJoinTxtValidPwCheck).setTextColor(ContextCompat.getColor(context!!, R.color.alert_success))
                requireView().findViewById<BaseTextView>(ViewIds.idJoinTxtValidPwCheck).animate().alpha(1.0f).start()
                requireView().findViewById<ImageView>(ViewIds.passwordCheckIndicator).setColorFilter(ContextCompat.getColor(context!!, R.color.color_cccccc), PorterDuff.Mode.SRC_IN)
                updateNextButton()
            } else if (passwordHashString != passwordCheckHashString) {
                Logger.logError("!=")
                requireView().findViewById<BaseTextView>(ViewIds.idJoinTxtValidPwCheck).text = getString(R.string.label_join_18)
                requireView().findViewById<BaseTextView>(ViewIds.idJoinTxtValidPwCheck).setTextColor(ContextCompat.getColor(context!!, R.color.color_e85252))
                requireView().findViewById<BaseTextView>(ViewIds.idJoinTxtValidPwCheck).animate().alpha(1.0f).start()
                requireView().findViewById<ImageView>(ViewIds.passwordCheckIndicator).setColorFilter(ContextCompat.getColor(context!!, R.color.color_e85252), PorterDuff.Mode.SRC_IN)
                updateNextButton()
            } else {
                Logger.logError("else")
                requireView().findViewById<BaseTextView>(ViewIds.idJoinTxtValidPwCheck).animate().alpha(0.0f).start()
                requireView().findViewById<ImageView>(ViewIds.passwordCheckIndicator).setColorFilter(ContextCompat.getColor(context!!, R.color.color_cccccc), PorterDuff.Mode.SRC_IN)
                updateNextButton()
            }
        } else {
            // Reached when at least one field is empty. A filled confirmation with an empty
            // password shows label_join_check_password in red. An empty confirmation hides the
            // status line and returns the bar to grey, whatever the password holds.
            if (requireView().findViewById<EditText>(ViewIds.idJoinEtPwCheck).text.isNotEmpty()) {
                requireView().findViewById<BaseTextView>(ViewIds.idJoinTxtValidPwCheck).text = getString(R.string.label_join_check_password)
                requireView().findViewById<BaseTextView>(ViewIds.idJoinTxtValidPwCheck).setTextColor(ContextCompat.getColor(context!!, R.color.color_e85252))
                requireView().findViewById<BaseTextView>(ViewIds.idJoinTxtValidPwCheck).animate().alpha(1.0f).start()
                requireView().findViewById<ImageView>(ViewIds.passwordCheckIndicator).setColorFilter(ContextCompat.getColor(context!!, R.color.color_e85252), PorterDuff.Mode.SRC_IN)
            } else {
                requireView().findViewById<BaseTextView>(ViewIds.idJoinTxtValidPwCheck).animate().alpha(0.0f).start()
                requireView().findViewById<ImageView>(ViewIds.passwordCheckIndicator).setColorFilter(ContextCompat.getColor(context!!, R.color.color_cccccc), PorterDuff.Mode.SRC_IN)
            }
            updateNextButton()
        }
    }

    /**
     * Enables Next only when the password fully matches the rule and the confirmation text is
     * equal to it character for character. The rule needs at least one digit, at least one ASCII
     * letter and 8 to 20 characters in total. Example: "abc12345" in both fields enables the
     * button. "abcdefgh" fails the digit lookahead and "abc1234" is one character short, so either
     * one disables it. This check compares raw text, not hashes.
     */
    private fun updateNextButton() {
        val matcher = Pattern.matches("(?=.*\\d{1})(?=.*[a-zA-Z]{1}).{8,20}$", requireView().findViewById<EditText>(ViewIds.idJoinEtPw).text.toString())
        if (matcher && requireView().findViewById<EditText>(ViewIds.idJoinEtPw).text.toString() == requireView().findViewById<EditText>(ViewIds.idJoinEtPwCheck).text.toString()
                && requireView().findViewById<EditText>(ViewIds.idJoinEtPw).text.toString() == requireView().findViewById<EditText>(ViewIds.idJoinEtPwCheck).text.toString()) {
            requireView().findViewById<BaseTextView>(ViewIds.idJoinBtnNext).isEnabled =
                if (requireView().findViewById<EditText>(ViewIds.idJoinEtPw).text.isNotEmpty()) {
                    requireView().findViewById<EditText>(ViewIds.idJoinEtPwCheck).text.isNotEmpty()
                } else {
                    false
                }
        } else {
            requireView().findViewById<BaseTextView>(ViewIds.idJoinBtnNext).isEnabled = false
        }
    }

    /**
     * Flips a field between masked and readable by testing its exact input type. Only
     * TYPE_CLASS_TEXT combined with the password variation counts as masked, so any other type,
     * including the visible-password one, is switched to masked. After each swap the cursor goes
     * back to the end of the text, and the toggle icon changes to match the new state.
     */
    private fun applyPasswordVisibility(editText: EditText, toggle: ImageView) {
        if (editText.inputType == (InputType.TYPE_TEXT_VARIATION_PASSWORD or
                        InputType.TYPE_CLASS_TEXT)) {
            editText.inputType =
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
            editText.setSelection(editText.text.length)
            // drawable resource shown while the password is readable
            toggle.setImageResource(2131230999)
        } else {
            editText.inputType =
                InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            editText.setSelection(editText.text.length)
            // drawable resource shown while the password is masked
            toggle.setImageResource(2131231351)
        }
    }

    /**
     * Inflates the layout and wires every listener. Colours are resolved once and passed to
     * PasswordFocusListener in its focused, hint, error and default order.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Logs the event each time onCreateView runs, so it fires again whenever the view is
        // rebuilt.
        Analytics.logEvent("signup/password", "Signup")

        val view = inflater.inflate(R.layout.fragment_membership_04, container, false)

        // The application context is also handed to both text watchers, so their force-unwrapped
        // font lookups get a non-null context.
        val appContext = MyRenaultApplication.getInstance().getAppContext()
        val homeMenuNoActiveColor = ContextCompat.getColor(appContext, R.color.color_efdf00)
        val barPwGrayColor = ContextCompat.getColor(appContext, R.color.color_cccccc)
        val colorRed = ContextCompat.getColor(appContext, R.color.color_e85252)
        val textPwGrayColor = ContextCompat.getColor(appContext, R.color.color_999999)

        view.findViewById<ImageView>(ViewIds.idJoinBtnPwVisible).setOnClickListener(clickListener)
        view.findViewById<ImageView>(ViewIds.idJoinBtnPwCheckVisible).setOnClickListener(clickListener)
        view.findViewById<ImageView>(ViewIds.idJoinBtnPwClear).setOnClickListener(clickListener)

        view.findViewById<EditText>(ViewIds.idJoinEtPw).onFocusChangeListener = PasswordFocusListener(view, homeMenuNoActiveColor, textPwGrayColor, colorRed, barPwGrayColor, this)
        val passwordWatcher = PasswordTextWatcher(view, appContext, this)
        view.findViewById<EditText>(ViewIds.idJoinEtPw).addTextChangedListener(passwordWatcher)

        // The confirmation field has no focus styling of its own; gaining or losing focus only
        // applies the Next rule again.
        view.findViewById<EditText>(ViewIds.idJoinEtPwCheck).setOnFocusChangeListener { v, hasFocus ->
            refreshNextButton()
        }
        val confirmWatcher = ConfirmPasswordTextWatcher(view, appContext, this)
        view.findViewById<EditText>(ViewIds.idJoinEtPwCheck).addTextChangedListener(confirmWatcher)

        view.findViewById<BaseTextView>(ViewIds.idJoinBtnBack).setOnClickListener(clickListener)
        view.findViewById<BaseTextView>(ViewIds.idJoinBtnNext).setOnClickListener(clickListener)

        return view
    }
}
