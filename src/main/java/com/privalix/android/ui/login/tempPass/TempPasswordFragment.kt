/*
 * Lets the user set a new password. One watcher on both fields enables the confirm button only
 * while the new password meets the rule and both fields match. A tap sends the password's SHA-256
 * hex hash to the presenter, and the activity closes when the presenter reports success.
 */
package com.privalix.android.ui.login.tempPass

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.prefs.PasswordHasher
import com.privalix.android.rnw.R
import java.util.regex.Pattern

// Change of the temporary password (login code 2), shown by FullLayerPopupActivity "tempPass"
class TempPasswordFragment : Fragment(), TempPassView {
    private lateinit var presenter: TempPassPresenterImpl

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Created with the view; onDestroy disposes it.
        presenter = TempPassPresenterImpl(this, requireActivity().application)
        val view = inflater.inflate(R.layout.fragment_temp_password, container, false)
        val newPass = view.findViewById<EditText>(ViewIds.idEditPass)
        val passCheck = view.findViewById<EditText>(ViewIds.idEditPassCheck)
        val confirm = view.findViewById<FrameLayout>(ViewIds.idEditPwBtnConfirm)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Pattern.matches needs the whole text to match: at least one digit, at least one
                // Latin letter and 8 to 20 characters. For example, abc12345 passes, and abcdefgh
                // fails for want of a digit.
                confirm.isEnabled = Pattern.matches("(?=.*\\d{1})(?=.*[a-zA-Z]{1}).{8,20}$", newPass.text.toString())
                        && newPass.text.toString() == passCheck.text.toString()
            }
        }
        newPass.addTextChangedListener(watcher)
        passCheck.addTextChangedListener(watcher)
        // Disabled at start because the watcher only runs after a change.
        confirm.isEnabled = false
        // Only the hash leaves the fragment; the plain text stays in the field.
        confirm.setOnClickListener { presenter.changePassword(PasswordHasher().hash(newPass.text.toString())) }
        return view
    }

    override fun onPasswordChanged() {
        requireActivity().finish()
    }

    // back key of the popup
    fun onViewReady() {
        requireActivity().finish()
    }

    /**
     * The host must be a BaseActivity, or these casts throw.
     */
    override fun showLoading() {
        (activity as BaseActivity).showLoading()
    }

    override fun hideLoading() {
        (activity as BaseActivity).hideLoading()
    }

    override fun showError(msg: String) {
        (activity as BaseActivity).showToast(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.dispose()
    }
}
