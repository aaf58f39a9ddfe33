/*
 * Reacts to each edit of the main password field. With text present, it fades the floating hint
 * in, shows the clear button and uses the system default typeface. When the field is emptied, it
 * hides both and switches back to a bundled font. Every change then asks the fragment to compare
 * the two fields again and reapply the Next rule.
 */
package com.privalix.android.ui.join

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.rnw.R

class PasswordTextWatcher(
    private val rootView: View,
    private val context: Context?,
    private val fragment: MembershipJoinFragment
) : TextWatcher {

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * The clear button is made visible whenever text exists, even if the field lacks focus;
     * PasswordFocusListener hides it again on blur.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.toString().isNotEmpty()) {
            rootView.findViewById<BaseTextView>(ViewIds.passwordHint).animate().alpha(1.0f).start()
            rootView.findViewById<ImageView>(ViewIds.idJoinBtnPwClear).visibility = View.VISIBLE
            rootView.findViewById<EditText>(ViewIds.idJoinEtPw).typeface = Typeface.DEFAULT
            if (rootView.findViewById<EditText>(ViewIds.idJoinEtPw).isFocused) {
                rootView.findViewById<ImageView>(ViewIds.idJoinBtnPwClear).visibility = View.VISIBLE
            }
        } else {
            rootView.findViewById<BaseTextView>(ViewIds.passwordHint).animate().alpha(0.0f).start()
            rootView.findViewById<ImageView>(ViewIds.idJoinBtnPwClear).visibility = View.GONE
            // The forced unwrap needs a non-null context, which the fragment supplies from the
            // application.
            rootView.findViewById<EditText>(ViewIds.idJoinEtPw).typeface =
                ResourcesCompat.getFont(context!!, R.font.renault_samsung_motors_regular)
        }
        fragment.revalidatePasswords()
    }
}
