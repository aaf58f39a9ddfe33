/*
 * Tints the new password field's icon while it has focus. On focus loss, it checks the text
 * against a length and character rule, and checks whether it equals the current password by
 * comparing hashes. The rule label and icon then show either a normal state or a red error state,
 * and the fragment refreshes its confirm button. The fragment supplies currentPassChecked and
 * savedPassword, which this class reads but never changes.
 */
package com.privalix.android.ui.main.my

import android.graphics.PorterDuff
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.privalix.android.ViewIds
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.prefs.PasswordHasher
import com.privalix.android.rnw.R
import java.util.regex.Pattern

/**
 * Highlights the new password field while focused and checks it against the
 * password rule (and against the current password) once focus leaves.
 */
internal class PasswordFocusListener(private val root: View,private val fragment: ChangePasswordFragment): View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            this.root.findViewById<ImageView>(ViewIds.idImagePass).setColorFilter(
                SessionManager.getLineYellowColor(
                    this.root.context
                ), PorterDuff.Mode.SRC_IN)
        } else {
            val password =
                this.root.findViewById<EditText>(ViewIds.idEditPass)
            // Pattern.matches requires the whole text to match. The lookaheads need at least one
            // digit and one ASCII letter anywhere, and .{8,20} limits the length to 8–20
            // characters, with no line breaks. For example, "abcdefg1" passes, while "abcdefgh"
            // (no digit) and "a1" (too short) fail.
            val isPassedRegex = Pattern.matches(
                "(?=.*\\d{1})(?=.*[a-zA-Z]{1}).{8,20}$",
                password.getText().toString()
            )
            // Text that fails the rule skips the hash comparison and keeps isSame false.
            var isSame = false
            if (isPassedRegex) {
                // A match counts only when the fragment has set currentPassChecked. The new text
                // is hashed with PasswordHasher and compared with savedPassword, so the comparison
                // relies on savedPassword being a value from that same hash.
                isSame = this.fragment.currentPassChecked && (this.fragment.savedPassword == PasswordHasher().hash(password.getText().toString()))
            }
            val colorFilter: Int
            // Only a password that passes the rule and differs from the current one gets the
            // normal text colour and the gray line.
            if (isPassedRegex && !isSame) {
                (this.root.findViewById<View>(ViewIds.idTextPassRule) as BaseTextView).text =
                    this.fragment.getString(R.string.label_pw_rule)
                (this.root.findViewById<View>(ViewIds.idTextPassRule) as BaseTextView).setTextColor(
                    SessionManager.getTextNormalColor(
                        this.root.context
                    )
                )
                colorFilter =
                    SessionManager.getLineGrayColor(this.root.context)
                this.root.findViewById<ImageView>(ViewIds.idImagePass)
                    .setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN)
            } else {
                (this.root.findViewById<View>(ViewIds.idTextPassRule) as BaseTextView).text =
                    this.fragment.getString(if (isSame) R.string.label_pw_same else R.string.label_pw_rule)
                (this.root.findViewById<View>(ViewIds.idTextPassRule) as BaseTextView).setTextColor(
                    SessionManager.getLineRedColor(
                        this.root.context
                    )
                )
                // The error state shows the same-password message when isSame is true and the rule
                // text otherwise, in both cases in red with a red icon.
                colorFilter =
                    SessionManager.getLineRedColor(this.root.context)
                this.root.findViewById<ImageView>(ViewIds.idImagePass)
                    .setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN)
            }
            // The fragment is refreshed after either state has been drawn.
            this.fragment.updateConfirmButton()
        }
    }
}
