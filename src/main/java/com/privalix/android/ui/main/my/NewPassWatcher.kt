/*
 * Watches the new-password field, showing or hiding its hint label and switching typeface by
 * emptiness, as the current-password watcher does.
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

class NewPassWatcher internal constructor(private val rootView: View, private val fragment: ChangePasswordFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s.toString().isNotEmpty() && s.toString().length > 20) {

        }
    }

    override fun afterTextChanged(s: Editable?) {

        if (s.toString().isNotEmpty()) {
            rootView.findViewById<BaseTextView>(ViewIds.idTextNewPassHint).animate().alpha(1f).start()
            rootView.findViewById<EditText>(ViewIds.idEditPass).typeface = Typeface.DEFAULT
        } else {
            rootView.findViewById<BaseTextView>(ViewIds.idTextNewPassHint).animate().alpha(0f).start()
            rootView.findViewById<EditText>(ViewIds.idEditPass).typeface = ResourcesCompat.getFont(rootView.context, R.font.renault_samsung_motors_regular)
        }
        // Calls updateMatchState rather than updateConfirmButton, because editing the new password
        // also changes the match label and the same-as-old warning. updateMatchState itself ends
        // by refreshing confirm.
        fragment.updateMatchState()
    }
}
