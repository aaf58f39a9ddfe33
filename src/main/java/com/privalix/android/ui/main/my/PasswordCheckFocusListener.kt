/*
 * Tints the confirmation field's check icon while it has focus, and compares the confirmation text
 * with the new password once focus leaves. On a match, the match label text, the label colour and
 * the icon tint all go green; otherwise they go red. The label is then faded in and the fragment
 * refreshes its confirm button. Every view is looked up by id in root on each call, so root must
 * be the layout that holds these ids.
 */
package com.privalix.android.ui.main.my

import android.graphics.PorterDuff
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.privalix.android.ViewIds
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.rnw.R

/**
 * Highlights the password confirmation field while focused and shows whether
 * it matches the new password once focus leaves.
 */
internal class PasswordCheckFocusListener(private val root: View,private val fragment: ChangePasswordFragment): View.OnFocusChangeListener {

    /**
     * Gaining focus only sets the yellow tint. All checking is on the focus-loss branch, so the
     * match result appears only after the user leaves the field.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            this.root.findViewById<ImageView>(ViewIds.idImagePassCheck).setColorFilter(
                SessionManager.getLineYellowColor(
                    this.root.context
                ), PorterDuff.Mode.SRC_IN)
        } else {
            val colorFilter: Int
            // This is a plain equality check on the current text of both fields. Two empty fields
            // therefore count as a match: "" == "" takes the green branch.
            if ((this.root.findViewById<View>(ViewIds.idEditPass) as EditText).text.toString() == (this.root.findViewById<View>(ViewIds.idEditPassCheck) as EditText).text.toString()) {
                (this.root.findViewById<View>(ViewIds.idTextMatch) as BaseTextView).text =
                    this.fragment.getString(R.string.label_setting_withdraw04)
                (this.root.findViewById<View>(ViewIds.idTextMatch) as BaseTextView).setTextColor(
                    SessionManager.getLineGreenColor(
                        this.root.context
                    )
                )
                // The label and the icon use the same green, so the label text and the field line
                // agree.
                colorFilter = SessionManager.getLineGreenColor(
                    this.root.context)
                this.root.findViewById<ImageView>(ViewIds.idImagePassCheck)
                    .setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN)
            } else {
                (this.root.findViewById<View>(ViewIds.idTextMatch) as BaseTextView).text =
                    this.fragment.getString(R.string.label_setting_withdraw05)
                (this.root.findViewById<View>(ViewIds.idTextMatch) as BaseTextView).setTextColor(
                    SessionManager.getLineRedColor(
                        this.root.context
                    )
                )
                // The mismatch state uses red for both the label and the icon.
                colorFilter = SessionManager.getLineRedColor(
                    this.root.context)
                this.root.findViewById<ImageView>(ViewIds.idImagePassCheck)
                    .setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN)
            }
            // The label fades to full opacity whenever focus leaves, whichever branch ran.
            this.root.findViewById<BaseTextView>(ViewIds.idTextMatch).animate().alpha(1.0f).start()
            // This runs last, after the label and tint have been set for this result.
            this.fragment.updateConfirmButton()
        }
    }
}
