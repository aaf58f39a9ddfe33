/*
 * Styles the main password field's rule text, indicator bar and clear button as the field gains or
 * loses focus. On focus it tints the bar with the focused colour and shows the rule text in the
 * hint colour. On blur it checks the text against the same 8 to 20 character letter-and-digit
 * pattern the fragment uses for Next, then colours the text and bar by the result. Either way it
 * finishes by asking the fragment to apply the Next rule again.
 */
package com.privalix.android.ui.join

import android.graphics.PorterDuff
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.rnw.R
import java.util.regex.Pattern

/**
 * The caller resolves all four colours. colorFocused tints the bar while the field is being
 * edited, colorHint colours the rule text, colorError colours both text and bar on failure, and
 * colorDefault is the bar tint after a valid blur.
 */
class PasswordFocusListener(
    private val rootView: View,
    private val colorFocused: Int,
    private val colorHint: Int,
    private val colorError: Int,
    private val colorDefault: Int,
    private val fragment: MembershipJoinFragment
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            rootView.findViewById<ImageView>(ViewIds.passwordIndicator)
                .setColorFilter(colorFocused, PorterDuff.Mode.SRC_IN)
            rootView.findViewById<BaseTextView>(ViewIds.idJoinTxtValidPw).animate().alpha(1.0f).start()
            rootView.findViewById<TextView>(ViewIds.idJoinTxtValidPw).text = fragment.getString(R.string.label_pw_rule)
            rootView.findViewById<BaseTextView>(ViewIds.idJoinTxtValidPw).setTextColor(colorHint)
            // On focus, the clear button appears only when there is text to clear.
            if (rootView.findViewById<EditText>(ViewIds.idJoinEtPw).text.toString().isNotEmpty()) {
                rootView.findViewById<ImageView>(ViewIds.idJoinBtnPwClear).visibility = View.VISIBLE
            }
        } else {
            // On blur, a non-empty field is judged by the rule. Example: "abc123" is below the 8
            // character minimum, so the text and bar turn red. "abc12345" keeps the hint colour
            // and gets the default bar tint.
            if (rootView.findViewById<EditText>(ViewIds.idJoinEtPw).text.toString().isNotEmpty()) {
                if (!Pattern.matches("(?=.*\\d{1})(?=.*[a-zA-Z]{1}).{8,20}$", rootView.findViewById<EditText>(ViewIds.idJoinEtPw).text.toString())) {
                    rootView.findViewById<TextView>(ViewIds.idJoinTxtValidPw).text = fragment.getString(R.string.label_pw_rule)
                    rootView.findViewById<BaseTextView>(ViewIds.idJoinTxtValidPw).setTextColor(colorError)
                    rootView.findViewById<ImageView>(ViewIds.passwordIndicator).setColorFilter(colorError, PorterDuff.Mode.SRC_IN)
                    rootView.findViewById<BaseTextView>(ViewIds.idJoinTxtValidPw).animate().alpha(1.0f).start()
                } else {
                    rootView.findViewById<TextView>(ViewIds.idJoinTxtValidPw).text = fragment.getString(R.string.label_pw_rule)
                    rootView.findViewById<BaseTextView>(ViewIds.idJoinTxtValidPw).setTextColor(colorHint)
                    rootView.findViewById<ImageView>(ViewIds.passwordIndicator).setColorFilter(colorDefault, PorterDuff.Mode.SRC_IN)
                }
                rootView.findViewById<BaseTextView>(ViewIds.passwordHint).animate().alpha(1.0f).start()
            } else {
                // An empty field after blur is treated as missing input: the floating hint fades
                // out and the status line switches to label_join_check_password with a red bar.
                rootView.findViewById<BaseTextView>(ViewIds.passwordHint).animate().alpha(0.0f).start()
                rootView.findViewById<TextView>(ViewIds.idJoinTxtValidPw).text = fragment.getString(R.string.label_join_check_password)
                rootView.findViewById<BaseTextView>(ViewIds.idJoinTxtValidPw).animate().alpha(1.0f).start()
                rootView.findViewById<ImageView>(ViewIds.passwordIndicator)
                    .setColorFilter(colorError, PorterDuff.Mode.SRC_IN)
            }
            // The clear button is hidden on every blur, whether or not the field has text.
            val idImageViewPasswordToggle = rootView.findViewById<ImageView>(ViewIds.idJoinBtnPwClear)
            idImageViewPasswordToggle.visibility = View.GONE
        }
        fragment.refreshNextButton()
    }
}
