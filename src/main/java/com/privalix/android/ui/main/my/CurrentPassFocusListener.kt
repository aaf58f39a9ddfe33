/*
 * Reacts to focus changes on the current-password field. It highlights the field's icon while
 * focused, and when a non-empty field loses focus it asks the presenter to verify the hashed
 * entry.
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

internal class CurrentPassFocusListener(private val rootView: View, private val fragment: ChangePasswordFragment) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            rootView.findViewById<ImageView>(ViewIds.idImgPassCurrent).setColorFilter(SessionManager.getLineYellowColor(rootView.context), PorterDuff.Mode.SRC_IN)
            // Fades out the previous check message while the user edits, since it may no longer
            // apply.
            rootView.findViewById<BaseTextView>(ViewIds.idTextPassRuleCurrent).animate().alpha(0f).start()

        } else {
            rootView.findViewById<ImageView>(ViewIds.idImgPassCurrent).setColorFilter(SessionManager.getLineGrayColor(rootView.context), PorterDuff.Mode.SRC_IN)

            // 기존 패스워드 CHECK
            if (fragment.active && rootView.findViewById<EditText>(ViewIds.idEditPassCurrent).text.toString().isNotEmpty()) {
                // The answer comes back through showPasswordCheckResult. The call is skipped when
                // active is false, so closing the screen starts no check.
                fragment.mChangePwPresenter.checkPassword(PasswordHasher().hash(rootView.findViewById<EditText>(ViewIds.idEditPassCurrent).text.toString()))
            }
            // Refreshes confirm at once from the present state, before any check result arrives.
            fragment.updateConfirmButton()
        }
    }

}
