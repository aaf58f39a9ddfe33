/*
 * Runs a change-password screen where the user enters the current password, a new one and a
 * repeat, and the confirm button unlocks only when every check passes. Watchers and focus
 * listeners in the same package call back into updateMatchState and updateConfirmButton. Leaving
 * the current-password field sends its hash to ChangePwPresenter, and the answer returns through
 * showPasswordCheckResult, which sets currentPassChecked and savedPassword. Confirm sends the
 * hashed new password, and showPasswordChangeResult then either finishes the host with RESULT_OK
 * or shows a toast. The active flag is cleared before any finish, so losing focus during teardown
 * starts no check.
 */
package com.privalix.android.ui.main.my

import android.app.Activity
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.privalix.android.MyRenaultApplication
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.prefs.Analytics
import com.privalix.android.prefs.AppPreferences
import com.privalix.android.prefs.PasswordHasher
import com.privalix.android.rnw.R
import java.util.regex.Pattern

class ChangePasswordFragment : Fragment(), ChangePwView {

    /**
     * Created in onCreateView and reached by CurrentPassFocusListener through the fragment, so it
     * must be set before any listener fires; onDestroy disposes it.
     */
    internal lateinit var mChangePwPresenter: ChangePwPresenter
    /**
     * True only after the presenter reports the current password as correct; it gates both the
     * confirm button and the same-as-old warning.
     */
    internal var currentPassChecked: Boolean = false
    /**
     * Hash of the current-password field captured when a check succeeds, then compared with hashes
     * of the current and new fields. A later failed check leaves it unchanged, and every use also
     * requires currentPassChecked.
     */
    internal var savedPassword: String = ""
    /**
     * Cleared just before the host activity finishes, so CurrentPassFocusListener skips the
     * password check when the field loses focus during teardown.
     */
    internal var active = true

    private val clickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.idImgShowPassCurrent -> toggleInputType(requireView().findViewById(ViewIds.idEditPassCurrent), requireView().findViewById(ViewIds.idImgShowPassCurrent))
            R.id.idImgShowPass -> toggleInputType(requireView().findViewById(ViewIds.idEditPass), requireView().findViewById(ViewIds.idImgShowPass))
            R.id.idImgShowPassCheck -> toggleInputType(requireView().findViewById(ViewIds.idEditPassCheck), requireView().findViewById(ViewIds.idImgShowPassCheck))
            R.id.idEditPwBtnConfirm -> {
                // The presenter gets only the hashed text. The button stays disabled until
                // updateConfirmButton approves the inputs, and a disabled view delivers no clicks.
                val newPass = PasswordHasher().hash((requireView().findViewById<View>(ViewIds.idEditPass) as EditText).text.toString())
                mChangePwPresenter.changePassword(newPass)
            }
            R.id.idEditPwBtnCancel -> {
                active = false
                activity!!.finish()
            }
        }
    }


    private fun toggleInputType(editText: EditText, imageView: ImageView) {
        // Only the literal value 129 counts as the hidden state; any other value, including the
        // visible-password type set below, flips the field back to hidden.
        if (editText.inputType == 129) {
            // Show
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            // Keeps the caret after the last character, so typing continues at the end after the
            // switch.
            editText.setSelection(editText.length())
            imageView.setImageResource(R.drawable.ic_hide_red)
        } else {
            // Hide
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            editText.setSelection(editText.length())
            imageView.setImageResource(R.drawable.ic_show_red)
        }
    }

    /**
     * Called by NewPassWatcher after each edit. It compares hashes of the new and repeat fields:
     * equal hashes turn the match label and icon green, and unequal ones turn them red. For
     * example, 'abc12345' against 'abc1234' shows the mismatch text in red. It ends by refreshing
     * the confirm button.
     */
    internal fun updateMatchState() {
        val newPassword = PasswordHasher().hash((requireView().findViewById<View>(ViewIds.idEditPass) as EditText).text.toString())
        val retypePassword = PasswordHasher().hash((requireView().findViewById<View>(ViewIds.idEditPassCheck) as EditText).text.toString())

        if (newPassword.isNotEmpty() && retypePassword.isNotEmpty()) {
            val imageMatch = requireView().findViewById<ImageView>(ViewIds.idImgMatch)
            if (newPassword == retypePassword) {
                (requireView().findViewById<View>(ViewIds.idTextMatch) as BaseTextView).apply {
                    text = getString(R.string.label_setting_withdraw04)
                    setTextColor(SessionManager.getLineGreenColor(context!!))
                    animate().alpha(1f).start()
                }
                imageMatch.setColorFilter(SessionManager.getLineGreenColor(context!!), PorterDuff.Mode.SRC_IN)
            } else if (newPassword != retypePassword && retypePassword.isNotEmpty()) {
                (requireView().findViewById<View>(ViewIds.idTextMatch) as BaseTextView).apply {
                    text = getString(R.string.label_setting_withdraw05)
                    setTextColor(SessionManager.getLineRedColor(this@ChangePasswordFragment.context!!))
                    animate().alpha(1f).start()
                }
                imageMatch.setColorFilter(SessionManager.getLineRedColor(context!!), PorterDuff.Mode.SRC_IN)
            } else {
                (requireView().findViewById<View>(ViewIds.idTextMatch) as BaseTextView).animate().alpha(0f).start()
                imageMatch.setColorFilter(SessionManager.getLineGrayColor(context!!), PorterDuff.Mode.SRC_IN)
            }
        }

        // The new password can be compared with the old one only after a successful check; a match
        // puts the same-password notice in red on the rule line.
        if (this.currentPassChecked) {
            if (this.savedPassword == PasswordHasher().hash((requireView().findViewById<View>(ViewIds.idEditPass) as EditText).text.toString())) {
                // 기존 비밀번호와 동일
                val textPassRule = requireView().findViewById<BaseTextView>(ViewIds.idTextPassRule)
                textPassRule.text = getString(R.string.label_pw_same)
                textPassRule.setTextColor(SessionManager.getLineRedColor(context!!))
                requireView().findViewById<ImageView>(ViewIds.idImgPassRuleCheck)
                    .setColorFilter(SessionManager.getLineRedColor(context!!), PorterDuff.Mode.SRC_IN)
            }
        }

        updateConfirmButton()
    }

    /**
     * Enables confirm only when all of these hold: the new password has 8 to 20 characters with at
     * least one digit and one ASCII letter, the repeat field holds identical text, the current
     * password was verified and still hashes to savedPassword, and the new password does not hash
     * to savedPassword. For example, 'abc12345' passes the pattern, 'abcdefgh' fails for lack of a
     * digit, and 21 characters fail on length.
     */
    internal fun updateConfirmButton() {
        val editText = requireView().findViewById<EditText>(ViewIds.idEditPass)

        // Pattern.matches needs the whole input to match, so the length bound covers every
        // character, and '.' rejects line terminators.
        if (Pattern.matches("(?=.*\\d{1})(?=.*[a-zA-Z]{1}).{8,20}$", editText.text.toString())) {
            // The plain texts are compared here, not their hashes.
            if (requireView().findViewById<EditText>(ViewIds.idEditPass).text.toString() == requireView().findViewById<EditText>(ViewIds.idEditPassCheck).text.toString()) {
                if (this.currentPassChecked && this.savedPassword == PasswordHasher().hash(requireView().findViewById<EditText>(ViewIds.idEditPass).text.toString())) {
                    // 기존 비밀번호 대비 신규입력 비번일치
                    requireView().findViewById<FrameLayout>(ViewIds.idEditPwBtnConfirm).isEnabled = false

                } else {
                    // The current field is hashed again, so editing it after a successful check
                    // disables confirm until it hashes to savedPassword once more.
                    requireView().findViewById<FrameLayout>(ViewIds.idEditPwBtnConfirm).isEnabled =
                        this.currentPassChecked && this.savedPassword == PasswordHasher().hash(requireView().findViewById<EditText>(ViewIds.idEditPassCurrent).text.toString())
                }

            } else {
                requireView().findViewById<FrameLayout>(ViewIds.idEditPwBtnConfirm).isEnabled = false
            }
        } else {
            requireView().findViewById<FrameLayout>(ViewIds.idEditPwBtnConfirm).isEnabled = false
        }
    }

    /**
     * Presenter callback for checkPassword. On success it stores the hash of whatever the current
     * field holds at that moment. In both cases it colours the icon and message, fades the message
     * in and re-evaluates confirm.
     */
    override fun showPasswordCheckResult(result: Boolean) {

        this.currentPassChecked = result

        val text: String
        val textView = requireView().findViewById<BaseTextView>(ViewIds.idTextPassRuleCurrent)
        if (result) {
            this.savedPassword = PasswordHasher().hash(requireView().findViewById<EditText>(ViewIds.idEditPassCurrent).text.toString())
            text = getString(R.string.password_checked_label)
            requireView().findViewById<ImageView>(ViewIds.idImgPassCurrent).
                setColorFilter(SessionManager.getLineGreenColor(context!!), PorterDuff.Mode.SRC_IN)
            textView.setTextColor(SessionManager.getLineGreenColor(context!!))
        } else {
            text = getString(R.string.password_not_checked_label)
            requireView().findViewById<ImageView>(ViewIds.idImgPassCurrent).
                setColorFilter(SessionManager.getLineRedColor(context!!), PorterDuff.Mode.SRC_IN)
            textView.setTextColor(SessionManager.getLineRedColor(context!!))
        }
        textView.text = text
        textView.animate().alpha(1.0f).start()

        updateConfirmButton()
    }

    /**
     * Leaves the screen the same way as the cancel button, but can be called from outside the
     * fragment.
     */
    fun cancelAndFinish() {
        active = false
        activity!!.finish()
    }

    /**
     * Assumes the host activity is a BaseActivity; any other host makes these casts throw
     * ClassCastException.
     */
    override fun showMessage(message: String) {
        (activity as BaseActivity).showToast(message)
    }

    override fun showLoading() {
        (activity as BaseActivity).showLoading()
    }

    override fun hideLoading() {
        (activity as BaseActivity).hideLoading()
    }

    /**
     * Builds the presenter before wiring the listeners that use it, and sets up the activity's
     * title bar. Each field gets a text watcher and a focus listener. Confirm starts disabled, so
     * nothing is sent before updateConfirmButton approves the inputs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        Analytics.logEvent("config/changePassword", "Settings")

        val activity = this.activity!!
        val application = activity.application
        mChangePwPresenter = ChangePwPresenter(this, application)
        activity.findViewById<TopTitleBar>(ViewIds.idTopTitleBar).setTitle(R.string.password_change_label)
        activity.findViewById<TopTitleBar>(ViewIds.idTopTitleBar).setTopBarStyle(1)
        // Closing from the title bar goes through FinishOnCloseListener, which also clears active.
        activity.findViewById<TopTitleBar>(ViewIds.idTopTitleBar).setButtonClickListener(FinishOnCloseListener(activity, this), 0)

        val view = inflater.inflate(R.layout.fragment_edit_password, container, false)
        view.findViewById<EditText>(ViewIds.idEditPassCurrent)
            .addTextChangedListener(CurrentPassWatcher(view, this))
        view.findViewById<EditText>(ViewIds.idEditPassCurrent)
            .setOnFocusChangeListener(CurrentPassFocusListener(view, this))
        view.findViewById<ImageView>(ViewIds.idImgShowPassCurrent)
            .setOnClickListener(clickListener)

        view.findViewById<EditText>(ViewIds.idEditPass)
            .addTextChangedListener(NewPassWatcher(view, this))
        view.findViewById<EditText>(ViewIds.idEditPass)
            .setOnFocusChangeListener(PasswordFocusListener(view, this))
        view.findViewById<ImageView>(ViewIds.idImgShowPass)
            .setOnClickListener(clickListener)

        view.findViewById<EditText>(ViewIds.idEditPassCheck)
            .addTextChangedListener(PasswordCheckWatcher(view, this))
        view.findViewById<EditText>(ViewIds.idEditPassCheck)
            .setOnFocusChangeListener(PasswordCheckFocusListener(view, this))

        view.findViewById<ImageView>(ViewIds.idImgShowPassCheck)
            .setOnClickListener(clickListener)

        view.findViewById<FrameLayout>(ViewIds.idEditPwBtnConfirm)
            .setOnClickListener(clickListener)
        view.findViewById<FrameLayout>(ViewIds.idEditPwBtnConfirm).isEnabled = false

        view.findViewById<FrameLayout>(ViewIds.idEditPwBtnCancel)
            .setOnClickListener(clickListener)

        return view
    }

    /**
     * Releases the presenter and resets the temporary token kept in AppPreferences.
     */
    override fun onDestroy() {
        super.onDestroy()

        // DESTROY
        mChangePwPresenter.dispose()

        val prefs = AppPreferences.factory.create(MyRenaultApplication.getInstance().getAppContext())
        prefs.setTempToken("")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * On success it reports RESULT_OK to whoever started the host activity and closes it; on
     * failure the screen stays open with an error toast.
     */
    override fun showPasswordChangeResult(result: Boolean) {

        if (result) {
            active = false
            activity!!.setResult(Activity.RESULT_OK)
            activity!!.finish()

        } else {
            showMessage(getString(R.string.label_edit_pw_error))
        }
    }


}
