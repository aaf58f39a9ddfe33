/*
 * Flags the email field as unverified when it loses focus holding text that differs from the
 * fragment's savedEmail. The validity label gets the not-checked message in the line red color and
 * fades in, and the email icon is tinted the same red.
 */
package com.privalix.android.ui.join

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.privalix.android.ViewIds
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.rnw.R

class EmailFocusListener(
    private val rootView: View,
    private val fragment: EditMemberFragment
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Gaining focus, or leaving with text equal to savedEmail, changes nothing, so the label
        // keeps whatever state it already had.
        if (!hasFocus &&
            fragment.savedEmail != rootView.findViewById<EditText>(ViewIds.idEditEtEmail).getText().toString()
        ) {
            rootView.findViewById<BaseTextView>(ViewIds.idEditTxtValidEmail).setText(fragment.getString(R.string.label_join_email_not_check))
            rootView.findViewById<BaseTextView>(ViewIds.idEditTxtValidEmail).setTextColor(SessionManager.getLineRedColor(rootView.getContext()))
            rootView.findViewById<BaseTextView>(ViewIds.idEditTxtValidEmail).animate().alpha(1f).start()
            rootView.findViewById<ImageView>(ViewIds.idEditEmailIcon).setColorFilter(SessionManager.getLineRedColor(rootView.getContext()))
        }
    }
}
