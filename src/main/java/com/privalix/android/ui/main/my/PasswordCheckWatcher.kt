/*
 * Reacts to edits of the confirmation field, and only afterTextChanged does any work. When the
 * text is non-empty, the field's label fades in and the field gets the default typeface. When the
 * field is cleared, the label fades out and a bundled font resource is applied. After every edit,
 * the fragment is asked to update its match state.
 */
package com.privalix.android.ui.main.my

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.core.content.res.ResourcesCompat
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.rnw.R

/**
 * Shows the label of the password confirmation field and switches its font
 * depending on whether anything has been typed.
 */
class PasswordCheckWatcher(private val root: View,private val fragment: ChangePasswordFragment): TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s.toString().length > 0 && s.toString().length > 20) {}
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * s.toString() on a null Editable gives "null", which has length 4, so null input takes the
     * non-empty branch.
     */
    override fun afterTextChanged(s: Editable?) {
        val text: EditText
        val typeface: Typeface?
        if (s.toString().length > 0) {
            (this.root.findViewById<View>(ViewIds.idTextPassCheckLabel) as BaseTextView).animate().alpha(1.0f)
                .start()
            text = this.root.findViewById(ViewIds.idEditPassCheck)
            typeface = Typeface.DEFAULT
        } else {
            (this.root.findViewById<View>(ViewIds.idTextPassCheckLabel) as BaseTextView).animate().alpha(0f)
                .start()
            text = this.root.findViewById(ViewIds.idEditPassCheck)
            typeface = ResourcesCompat.getFont(
                this.root.context, R.font.renault_samsung_motors_regular)
        }
        // The typeface is chosen by the branch above and applied once here.
        text.typeface = typeface
        // This is called on every edit, including deleting down to an empty field, so the match
        // state follows each keystroke.
        this.fragment.updateMatchState()
    }
}
